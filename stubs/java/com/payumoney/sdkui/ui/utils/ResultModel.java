/*
 * Stand-in for the PayUmoney SDK (com.payumoney), a billing service that no registry serves:
 * an error the payment screen may hand back. The stand-in never does. Only the members the app calls.
 */
package com.payumoney.sdkui.ui.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.payumoney.core.entity.TransactionResponse;

public class ResultModel implements Parcelable {
    private final Error error = new Error();

    public Error getError() {
        return error;
    }

    public static class Error {
        public TransactionResponse getTransactionResponse() {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel in) {
            return new ResultModel();
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };
}
