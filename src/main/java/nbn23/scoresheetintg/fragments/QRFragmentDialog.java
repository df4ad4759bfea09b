/*
 * Shows a QR code for a string passed in the arguments, drawn as a bitmap sized to the screen
 * height.
 */
package nbn23.scoresheetintg.fragments;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import nbn23.scoresheetintg.R;
import nbn23.scoresheetintg.util.ViewUtils;

public class QRFragmentDialog extends DialogFragment {
    public QRFragmentDialog() {}

    public static QRFragmentDialog newInstance(String value) {
        Bundle args = new Bundle();
        args.putString("value", value);

        QRFragmentDialog fragment = new QRFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is placed by DialogFragment itself.
        return inflater.inflate(R.layout.fragment_qr, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing argument bundle or value ends in a RuntimeException instead of an empty
        // dialog.
        if (getArguments() == null || getArguments().getString("value") == null) throw new RuntimeException("QR value missing...");
        String value = getArguments().getString("value");
        try {
            // The system display height in pixels, for example 1920, is passed as the size of the
            // QR bitmap.
            int size = Resources.getSystem().getDisplayMetrics().heightPixels;
            Bitmap bitmap = ViewUtils.encodeAsBitmap(value, size);
            ImageView imageViewQR = view.findViewById(R.id.image_view_qr);
            imageViewQR.setImageBitmap(bitmap);
        } catch (Exception e) {
            throw new RuntimeException("Can not generate a QR with value: "+value);
        }
    }
}
