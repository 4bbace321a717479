/*
 * Shows a text view of the last HTTP request held in the shared DataStore: a request line with
 * method, URL path and protocol, then the stored request headers, then the body. The request comes
 * from the stored response, while the headers come from DataStore separately. The text is bound
 * once, in onActivityCreated. If no response is stored, the view stays unchanged.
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

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class RequestFragment extends Fragment {

    private TextView requestView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_request, container, false);

        ViewCompat.setNestedScrollingEnabled(rootView.findViewById(R.id.layout_content), true);

        requestView = (TextView) rootView.findViewById(R.id.text_content);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DataStore dataStore = DataStore.get();
        // Headers are read from DataStore, not from the request object, and may be null.
        Headers headers = dataStore.getRequestHeader();
        Response response = dataStore.getResponse();

        bindResponse(headers, response);
    }

    private void bindResponse(Headers headers, Response response) {
        if (response == null) {
            return;
        }

        Request request = response.request();

        String requestBody = bodyToString(request);

        StringBuilder builder = new StringBuilder();
        builder.append(request.method())
                .append(" ")
                .append(request.url().url().getPath())
                .append(" ")
                .append(response.protocol().toString().toUpperCase())
                .append(Strings.NEW_LINE)
                .append(headers != null ? headers.toString() : "")
                .append(Strings.NEW_LINE)
                .append(requestBody != null ? requestBody : "");

        requestView.setText(builder.toString());
    }

    private static String bodyToString(final Request request) {
        String output = null;
        try {
            // A copy of the request is written into an Okio buffer; if the request has no body,
            // body() is null, the exception is caught and null is returned, which bindResponse
            // prints as nothing.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            // Decoded as UTF-8 whatever the content type.
            output = buffer.readUtf8();
        } catch (final Exception e) {
            // Ignore
        }
        return output;
    }
}
