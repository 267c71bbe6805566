/*
 * Fills a user-type spinner: NameSpinnerAdapter draws the rows and this class supplies each User's
 * text_user as the shown name.
 */
package in.bribevex.spiralsdoctor.adapter;

import android.content.Context;

import in.bribevex.spiralsdoctor.model.User;

import java.util.ArrayList;

/** Spinner rows showing each user type's name. */
public class UserSpinnerAdapter extends NameSpinnerAdapter<User> {

    public UserSpinnerAdapter(Context context, ArrayList<User> users) {
        super(context, users);
    }

    @Override
    protected String nameOf(User user) {
        return user.getText_user();
    }
}
