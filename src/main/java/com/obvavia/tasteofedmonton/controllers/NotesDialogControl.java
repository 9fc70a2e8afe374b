package com.obvavia.tasteofedmonton.controllers;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.util.SeedPreferences;

/**
 * The user's note on a data item: edited here, saved to the Notes table, or shared.
 */
public class NotesDialogControl extends Dialog {

	/** Told when the note is saved or shared. */
	public interface OnNoteDialogListener {
		void shareNotesTouch(String note);

		void notesDialogSaved(String note);
	}

	private final Uri mUri;
	private final DataType mDataType;
	private final long mId;
	private final EditText mText;

	public NotesDialogControl(Context context, DataType dataType, SeedPreferences settings, String skin, String title,
			final OnNoteDialogListener listener, long id) {
		super(context);
		mDataType = dataType;
		mId = id;
		mUri = Uri.parse("content://" + context.getPackageName() + "/note/" + dataType.toInt() + "/parent/" + id);
		setTitle(title);
		mText = new EditText(context);
		// The note is read once, when the dialog is built. It is empty when there is none.
		mText.setText(readNote());
		Button save = new Button(context);
		save.setText(R.string.notes_save);
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty text is saved too, as an empty note.
				String note = mText.getText().toString();
				// The note is saved before the listener is told, so the listener always sees the
				// text just stored.
				saveNote(note);
				listener.notesDialogSaved(note);
				dismiss();
			}
		});
		Button share = new Button(context);
		share.setText(R.string.notes_share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing neither saves the note nor closes the dialog.
				listener.shareNotesTouch(mText.getText().toString());
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(mText);
		layout.addView(save);
		layout.addView(share);
		setContentView(layout);
	}

	private String readNote() {
		Cursor c = getContext().getContentResolver().query(mUri, new String[]{"Note"}, null, null, null);
		if (c == null) {
			return "";
		}
		// Only the first row's note is used. No row, like no cursor, gives an empty note.
		String note = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return note;
	}

	private void saveNote(String note) {
		ContentValues values = new ContentValues();
		values.put("Note", note);
		String where = "ParentID = ? AND ParentType = ?";
		String[] args = {String.valueOf(mId), String.valueOf(mDataType.toInt())};
		// Update first. When no row of this item and type matched, insert one carrying them, so a
		// later save changes that row instead of adding another.
		if (getContext().getContentResolver().update(mUri, values, where, args) == 0) {
			values.put("ParentID", mId);
			values.put("ParentType", mDataType.toInt());
			getContext().getContentResolver().insert(mUri, values);
		}
	}
}
