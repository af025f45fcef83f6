/*
 * Lists the users a search found in a titled dialog, one row per user, and opens the tapped user's
 * profile.
 */
package info.app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.online.library.util.LaunchHelper;

import java.util.List;

import info.quatavel.edw.R;
import info.quatavel.edw.data.model.SearchUser;
import info.quatavel.edw.parcelable.UserDetailParcelable;
import info.quatavel.edw.ui.detail.UserDetailActivity;

/**
 * Shows the users a search found in a list; a tap on one opens their profile.
 */
public final class SearchResultHelper {

    private SearchResultHelper() {
    }

    public static void show(final Activity activity, final List<SearchUser> users) {
        // A null or empty list shows no dialog at all.
        if (users == null || users.isEmpty()) {
            return;
        }
        String[] rows = new String[users.size()];
        for (int i = 0; i < rows.length; i++) {
            SearchUser user = users.get(i);
            // Each row is the nickname and age, plus the city only when it is set, with two spaces
            // between parts.
            rows[i] = user.getNickName() + "  " + user.getAge()
                    + (TextUtils.isEmpty(user.getCity()) ? "" : "  " + user.getCity());
        }
        new AlertDialog.Builder(activity).setTitle(R.string.search_result).setItems(rows, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The value which is the row position and therefore also the index into users; the
                // profile gets the user's id as text and the fixed value 1.
                LaunchHelper.getInstance().launch(activity, UserDetailActivity.class,
                        new UserDetailParcelable(String.valueOf(users.get(which).getUesrId()), 1));
            }
        }).show();
    }
}
