/*
 * Renders DataStore's last response as raw HTTP text in a scrolling text view. onCreateView
 * inflates the shared fragment_request layout and keeps the text view. onActivityCreated runs
 * after it, reads DataStore and fills the text once. The body text comes from DataStore's stored
 * string, not from the Response object.
 */
package krow.dev.requester.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import krow.dev.requester.R;
import krow.dev.requester.model.DataStore;
import krow.dev.requester.util.Strings;

import okhttp3.Response;

/**
 * Shows the last response held by DataStore: the status line, the response headers, then the
 * body text that ResponseActivity stored.
 */
public class ResponseFragment extends Fragment {

    private TextView responseView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_request, container, false);

        // Turns on nested scrolling for the content container, so its scrolling is passed to a
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(rootView.findViewById(R.id.layout_content), true);

        responseView = (TextView) rootView.findViewById(R.id.text_content);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DataStore dataStore = DataStore.get();
        Response response = dataStore.getResponse();
        // With no response yet, the text view keeps its layout default.
        if (response == null) {
            return;
        }

        String body = dataStore.getResponseBody();

        // A status line such as "HTTP/1.1 200 OK".
        StringBuilder builder = new StringBuilder();
        // OkHttp's Protocol.HTTP_1_1 prints as "http/1.1" and is uppercased to "HTTP/1.1".
        // headers().toString() gives one "Name: value" line per header, so the second
        // Strings.NEW_LINE separates the header block from the body.
        builder.append(response.protocol().toString().toUpperCase())
                .append(" ")
                .append(response.code())
                .append(" ")
                .append(response.message())
                .append(Strings.NEW_LINE)
                .append(response.headers().toString())
                .append(Strings.NEW_LINE)
                .append(body != null ? body : "");

        responseView.setText(builder.toString());
    }
}
