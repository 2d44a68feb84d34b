/*
 * A dialog that posts one ISBN to the recommend URL and shows the server's answer beneath the
 * field. The caller sets the ISBN and the empty-book flag, before or after the view exists.
 * showIsbn applies both once the field is there, and onCreateView applies them again after
 * restoring them on recreation. With an empty book the field starts blank and editable; otherwise
 * it holds the given ISBN and cannot be edited.
 */
package com.cynorix.cloudlibrary.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 推荐图书: the logged-in borrower recommends a book by its ISBN (borrower/recommend.do). With a
 * known book the ISBN is given; without one (book empty / recommend mode) it is typed in.
 */
public class BookActionDialog extends DialogFragment implements View.OnClickListener {

    private String isbn = "";
    private boolean bookEmpty;
    private EditText isbnText;
    private TextView messageText;

    /**
     * Can be called before onCreateView: the value waits in the field and showIsbn does nothing
     * until the view exists.
     */
    public void setIsbn(String isbn) {
        this.isbn = isbn;
        showIsbn();
    }

    /**
     * Sets the same flag as setBookEmpty under another name.
     */
    public void setRecommendMode(boolean recommendMode) {
        setBookEmpty(recommendMode);
    }

    public void setBookEmpty(boolean bookEmpty) {
        this.bookEmpty = bookEmpty;
        showIsbn();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("isbn", isbn);
        outState.putBoolean("book_empty", bookEmpty);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment has not had its setters called again, so the saved values replace
        // the defaults here.
        if (savedInstanceState != null) {
            isbn = savedInstanceState.getString("isbn");
            bookEmpty = savedInstanceState.getBoolean("book_empty");
        }
        View view = inflater.inflate(R.layout.dialog_book_action, container, false);
        isbnText = (EditText) view.findViewById(R.id.dialog_isbn);
        messageText = (TextView) view.findViewById(R.id.dialog_message);
        view.findViewById(R.id.dialog_confirm).setOnClickListener(this);
        showIsbn();
        return view;
    }

    private void showIsbn() {
        // The views are null before onCreateView, so a call from a setter at that point only
        // stores the values.
        if (isbnText != null) {
            // The field is editable only when there is no known book, which is the case where the
            // user types the ISBN.
            isbnText.setText(bookEmpty ? "" : isbn);
            isbnText.setEnabled(bookEmpty);
            // Any earlier result message is cleared whenever the shown ISBN changes.
            messageText.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Whatever the field holds is sent, trimmed, so a typed ISBN and a given one take the same
        // path.
        params.put("isbn", isbnText.getText().toString().trim());
        OkHttpUtils.post().url(NetworkInterfaceAddress.BOOK_RECOMMEND_URL).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                messageText.setText(R.string.network_fault);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // On success obj is read as an int count for the message, and on failure msg
                    // is shown; a body that is not JSON or lacks these keys falls to the catch.
                    messageText.setText(object.getBoolean("success")
                            ? "推荐成功，已推荐" + object.getInt("obj") + "本" : object.getString("msg"));
                } catch (Exception e) {
                    messageText.setText(R.string.loading_failure);
                }
            }
        });
    }
}
