/*
 * Shows the stored network timeouts and app info, and lets the user change a timeout by picking
 * from a fixed list. onCreateView reads each timeout from Settings and formats it with
 * R.string.format_timeout. Each edit dialog parses the chosen item's text as a number, saves it
 * through Settings and rewrites the matching label with the same format, so screen and stored
 * value stay in step without a reload. The license row opens a licenses dialog built on each tap.
 */
package krow.dev.requester.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.psdev.licensesdialog.LicensesDialog;

import krow.dev.requester.R;
import krow.dev.requester.util.Settings;

public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Obtained in onCreate; onCreateView reads from it, which the fragment lifecycle always runs
     * after onCreate.
     */
    private Settings settings;

    private TextView connectionTimeoutView;
    private TextView readTimeoutView;
    private TextView writeTimeoutView;
    private TextView retryCountView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        settings = Settings.get(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // One pattern serves all three timeout labels, and the edit dialogs reuse it so a label
        // reads the same before and after an edit.
        String format = getString(R.string.format_timeout);

        connectionTimeoutView = (TextView) view.findViewById(R.id.text_connection_timeout);
        connectionTimeoutView.setText(String.format(format, settings.getConnectionTimeout()));

        readTimeoutView = (TextView) view.findViewById(R.id.text_read_timeout);
        readTimeoutView.setText(String.format(format, settings.getReadTimeout()));

        writeTimeoutView = (TextView) view.findViewById(R.id.text_write_timeout);
        writeTimeoutView.setText(String.format(format, settings.getWriteTimeout()));

        retryCountView = (TextView) view.findViewById(R.id.text_retry_count);
        retryCountView.setText("2");

        TextView versionText = (TextView) view.findViewById(R.id.text_version);
        // Fills the two arguments of R.string.app_version with a version name and a number.
        versionText.setText(getString(R.string.app_version, "1.0", 3));

        // Clicks are taken on each row's layout; onClick tells them apart by view id.
        view.findViewById(R.id.layout_connection_timeout).setOnClickListener(this);
        view.findViewById(R.id.layout_read_timeout).setOnClickListener(this);
        view.findViewById(R.id.layout_write_timeout).setOnClickListener(this);
        view.findViewById(R.id.layout_retry_count).setOnClickListener(this);
        view.findViewById(R.id.layout_license).setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_connection_timeout:
                editConnectionTimeout();
                break;
            case R.id.layout_read_timeout:
                editReadTimeout();
                break;
            case R.id.layout_write_timeout:
                editWriteTimeout();
                break;
            case R.id.layout_license:
                // setIncludeOwnLicense adds the dialog library's own notice to those listed in
                // R.raw.license, and setShowFullLicenseText(false) shows summaries instead of full
                // texts.
                new LicensesDialog.Builder(getContext())
                        .setTitle(R.string.label_licenses)
                        .setNotices(R.raw.license)
                        .setIncludeOwnLicense(true)
                        .setShowFullLicenseText(false)
                        .build()
                        .showAppCompat();
                break;
        }
    }

    private void editConnectionTimeout() {
        // The three timeout dialogs share the title and R.array.array_timeout and differ only in
        // the setter and the label they update.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_timeout)
                .items(R.array.array_timeout)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The item text itself is the value, so every entry in
                        // R.array.array_timeout must be a plain decimal integer or Long.valueOf
                        // throws NumberFormatException; choosing "30" stores 30 and relabels the
                        // row with 30.
                        long value = Long.valueOf(text.toString());
                        // The stored setting and the label receive the same parsed number.
                        settings.setConnectionTimeout(value);
                        connectionTimeoutView.setText(String.format(getString(R.string.format_timeout), value));
                    }
                })
                .build();
        dialog.show();
    }

    private void editReadTimeout() {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_timeout)
                .items(R.array.array_timeout)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Same parsing rule as the connection timeout: the chosen text must be a
                        // plain integer.
                        long value = Long.valueOf(text.toString());
                        settings.setReadTimeout(value);
                        readTimeoutView.setText(String.format(getString(R.string.format_timeout), value));
                    }
                })
                .build();
        dialog.show();
    }

    private void editWriteTimeout() {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_timeout)
                .items(R.array.array_timeout)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Same parsing rule again; the value is saved through Settings before the
                        // write-timeout label is rewritten.
                        long value = Long.valueOf(text.toString());
                        settings.setWriteTimeout(value);
                        writeTimeoutView.setText(String.format(getString(R.string.format_timeout), value));
                    }
                })
                .build();
        dialog.show();
    }
}
