/*
 * Retrofit interface whose one method posts a multipart form carrying the user's identity and the
 * order fields. It returns a Call which, once run, is parsed into MyResponseData.
 */
package in.bribevex.spiralsdoctor.utils;

import in.bribevex.spiralsdoctor.myplan.MyResponseData;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/** The server's Paytm call: it signs an order (checksum) for the Paytm payment screen. */
public interface GlobalConstants {

    @Multipart
    @POST("payment/paytmchecksumapi")
    Call<MyResponseData> MyResponseData(@Part("user_id") RequestBody user_id, @Part("user_type_id") RequestBody user_type_id,
                                        @Part("auth_key") RequestBody auth_key, @Part("ORDER_ID") RequestBody ORDER_ID,
                                        @Part("INDUSTRY_TYPE_ID") RequestBody INDUSTRY_TYPE_ID, @Part("CHANNEL_ID") RequestBody CHANNEL_ID,
                                        @Part("TXN_AMOUNT") RequestBody TXN_AMOUNT, @Part("CUST_ID") RequestBody CUST_ID,
                                        @Part("CALLBACK_URL") RequestBody CALLBACK_URL);
}
