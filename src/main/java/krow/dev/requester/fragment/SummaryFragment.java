/*
 * Shows a short summary of DataStore's last response in the same fragment_request layout as the
 * other response tabs. onCreateView keeps the text view, and onActivityCreated fills it once, or
 * leaves it as laid out when no response exists.
 */
package krow.dev.requester.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import krow.dev.requester.R;
import krow.dev.requester.model.DataStore;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows the last response held by DataStore at a glance: URL, method, status and protocol.
 */
public class SummaryFragment extends Fragment {

    private TextView summaryView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_request, container, false);
        summaryView = (TextView) rootView.findViewById(R.id.text_content);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Response response = DataStore.get().getResponse();
        if (response == null) {
            return;
        }

        // This is the request that produced the response, so a GET's URL already carries its
        // query, for example /items?q=1.
        Request request = response.request();
        // format_summary takes five arguments in this order: URL, method, status code, message and
        // uppercased protocol.
        summaryView.setText(getString(R.string.format_summary,
                request.url().toString(),
                request.method(),
                response.code(),
                response.message(),
                response.protocol().toString().toUpperCase()));
    }
}
