/*
 * Shows a signature dialog built on SignaturePad, optionally over an existing signature image
 * loaded from a file. A drawn flag records whether there is anything to accept. It turns on when
 * signing starts or a saved image loads, and off on clear. Accept sends the pad's transparent
 * bitmap to the listener and closes only when drawn is set. Clear resets the pad and re-enables
 * accepting, and cancel always closes.
 */
package nbn23.scoresheetintg.fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.DialogFragment;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.util.Objects;

import nbn23.scoresheetintg.R;

public class SignatureFragment extends DialogFragment {

	private SignatureListener signatureListener;
	private SignaturePad signaturePad;
	private boolean drawn = false;
	/**
	 * Passed through the constructor, not arguments, so an instance the system recreates with the
	 * empty constructor has no file.
	 */
	private File file;

	//	Interfaces
	public interface SignatureListener {
		void onAccept(Bitmap signatureBitmap);
		void onCancel();
		void onClear();
	}

	//	Constructors
	public SignatureFragment() {
	}

	public SignatureFragment(File file) {
		this();
		this.file = file;
	}

	//	Override methods
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
		setCancelable(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Clearing these flags lets the dialog window take focus and work with the input method.
		Objects.requireNonNull(dialog.getWindow()).clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_signature, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		signaturePad = view.findViewById(R.id.signature_view);
		signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
			@Override
			public void onStartSigning() {
				drawn = true;
			}

			@Override
			public void onSigned() {
			}

			@Override
			public void onClear() {
				drawn = false;
			}
		});

		final Button buttonAccept = view.findViewById(R.id.button_accept);
		final ImageButton buttonClear = view.findViewById(R.id.button_clear);

		// An existing signature is shown read-only until cleared
		if (file != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			// A file that fails to decode leaves the pad blank and editable, as if no file were
			// given.
			if (bitmap != null) {
				drawn = true;
				signaturePad.setEnabled(false);
				signaturePad.setBackground(new BitmapDrawable(getResources(), bitmap));
				// Accept stays disabled while a loaded signature is shown, so it becomes usable
				// only after clear, which sets drawn false until the user signs again.
				buttonAccept.setEnabled(false);
				buttonAccept.setAlpha(0.5f);
			}
		}

		buttonClear.setOnClickListener(view1 -> {
			drawn = false;
			signaturePad.clear();
			// The loaded image is the pad's background, not its strokes, so it is removed
			// separately from clear().
			signaturePad.setBackground(null);
			signaturePad.setEnabled(true);
			buttonAccept.setEnabled(true);
			buttonAccept.setAlpha(1);
			if (signatureListener != null) {
				signatureListener.onClear();
			}
		});

		buttonAccept.setOnClickListener(view12 -> {
			// Taps before any stroke do nothing and keep the dialog open.
			if (drawn) {
				if (signatureListener != null) {
					Bitmap bitmap = signaturePad.getTransparentSignatureBitmap(false);
					signatureListener.onAccept(bitmap);
				}
				// Dismisses even when no listener is set, and the bitmap is then never read.
				dismiss();
			}
		});

		view.findViewById(R.id.button_cancel).setOnClickListener(view13 -> {
			if (signatureListener != null) {
				signatureListener.onCancel();
			}
			dismiss();
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Resizing here runs after the dialog window exists.
		resizeDialog();
	}

	//	Setter methods
	public SignatureFragment setSignatureListener(SignatureListener signatureListener) {
		this.signatureListener = signatureListener;
		return this;
	}

	//	Private methods
	private void resizeDialog() {
		// Uses 95% of screen width at a 2.4:1 ratio; 1080 px gives 1026 wide and 427 high.
		final int width = (int) (getResources().getDisplayMetrics().widthPixels * .95);
		final int height = (int) (width / 2.4);
		if (getDialog() != null && getDialog().getWindow() != null) {
			getDialog().getWindow().setLayout(width, height);
		}
	}
}
