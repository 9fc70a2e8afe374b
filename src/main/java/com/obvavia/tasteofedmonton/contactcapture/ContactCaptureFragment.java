/*
 * Builds a sign-up screen: a skin logo, a title, a pre- or post-signup message, input controls,
 * optional link rows, a submit button and, on the initial presentation, a Later button.
 * onActivityCreated assembles these in order from settings and skin files. Tapping submit
 * validates every control, shows a progress dialog and runs ContactCaptureSubmitTask with the
 * controls, which reports back through onSuccessfulSubmit, onFailedSubmit or onCancelSubmit. A
 * success is stored as a settings flag, and later non-initial visits then show the post-signup
 * message. onPause cancels any running task and hides the progress dialog.
 */
package com.obvavia.tasteofedmonton.contactcapture;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvavia.tasteofedmonton.EventApplication;
import com.obvavia.tasteofedmonton.R;
import com.obvavia.tasteofedmonton.controllers.BaseCustomDialogControl;
import com.obvavia.tasteofedmonton.drawables.LogoImageView;
import com.obvavia.tasteofedmonton.enums.DataType;
import com.obvavia.tasteofedmonton.fragments.BaseFragment;
import com.obvavia.tasteofedmonton.util.ColorUtils;
import com.obvavia.tasteofedmonton.util.SeedPreferences;
import com.obvavia.tasteofedmonton.util.SeedUtils;
import com.obvavia.tasteofedmonton.views.GenericImageViewButton;
import com.obvavia.tasteofedmonton.views.ListCellLinkView;

import org.apache.commons.io.IOUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ContactCaptureFragment extends BaseFragment implements ContactCaptureSubmitTask.ContactCaptureSubmitListener
{
	/**
	 * Settings key for a boolean that is set once a submission succeeds; onActivityCreated reads
	 * it to choose between the pre-signup and post-signup text.
	 */
	public static final String CC_SUCCESSFUL_SUBMIT_FLAG = "CCSuccessfulSubmit";

	public static final String SUBMIT_MESSAGE = "Submitting...";
	public static final String LATER_PROMPT_TEXT = "Or submit from the Settings page later.";
	public static final String SUBMIT_BUTTON_TEXT = "Submit";
	public static final String LATER_BUTTON_TEXT = "Later";

	public static final String DIALOG_SUCCESSFUL_SUBMIT_TITLE = "Thanks!";
	public static final String DIALOG_SUCCESSFUL_SUBMIT_MESSAGE_DEFAULT = "Thanks for signing up!  This is the post-submission message from the CMS.";
	public static final String DIALOG_NO_CONNECTION_TITLE = "No Connection";
	public static final String DIALOG_NO_CONNECTION_MESSAGE = "Sorry, you don't have any connection.  Please try again later.";
	public static final String DIALOG_FAILED_SUBMIT_TITLE = "Error";
	public static final String DIALOG_FAILED_SUBMIT_MESSAGE = "Sorry, there was an error in your submission.  Please try again later.";

	public static final String DEFAULT_FORM_URL = "https://docs.google.com/forms/d/FORM_ID/formResponse";

	/**
	 * Copied from the hosting ContactCaptureActivity in onActivityCreated; true adds the Later
	 * button and forces the pre-signup text even after a past success.
	 */
	protected boolean mIsInitialPresentation;
	/**
	 * Read from the "ContactCapturePostSignUp" setting with a string resource fallback; shown as
	 * the post-signup text, and as a toast when a submit completes after the activity has gone.
	 */
	protected String mSuccessfulSubmitMessage;
	/**
	 * Filled by initControls; the order matters because onSubmitForm moves focus to the first
	 * invalid control by its index.
	 */
	protected ContactCaptureControl[] mControls;
	protected ListCellLinkView[] mLinkControls;
	protected GenericImageViewButton mSubmitButton;
	protected ProgressDialog mProgressDialog;
	
	/**
	 * Holds the running task from onSubmitForm until cancelSubmitTask clears it.
	 */
	protected ContactCaptureSubmitTask mSubmitTask;

	/**
	 * Each control gets a form field key such as "entry.1000003", a label, a boolean flag and an
	 * input type; the first control takes two such sets, one for each name field.
	 */
	protected void initControls()
	{
		mControls = new ContactCaptureControl[2];
		mControls[0] = new CCDoubleTextControl(getActivity(), getSettings(), "entry.1000003", "First Name", true, InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME, "entry.1000004", "Last Name", true, InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		mControls[1] = new CCSingleTextInputControl(getActivity(), getSettings(), "entry.1000015", "Email", true, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	}

	/**
	 * Holds a single privacy policy link; addLinksToLayout drops it again if its URL is empty.
	 */
	protected void initLinks()
	{
		mLinkControls = new ListCellLinkView[1];
		mLinkControls[0] = new ContactCaptureLinkView(getActivity(), getSettings(), getSkinPath());
	}

	public ContactCaptureFragment()
	{
		// The layout id set here is the one onCreateView inflates.
		setLayoutID(R.layout.contact_capture_fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(getLayoutID(), container, false);
		setRootView(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstancesState)
	{
		super.onActivityCreated(savedInstancesState);
		this.mSuccessfulSubmitMessage = getSettings().getLongString("ContactCapturePostSignUp", getString(R.string.cc_post_sign_up));
		// The cast requires the host to be a ContactCaptureActivity; any other host throws a
		// ClassCastException here.
		this.mIsInitialPresentation = ((ContactCaptureActivity) getActivity()).mIsInitialPresentation;

		this.addLogoToLayout();
		this.addTitleToLayout();
		// Pre-signup text appears on the initial presentation or before any success; only a
		// non-initial visit after a successful submit shows the post-signup message.
		if(this.mIsInitialPresentation || !getSettings().getBoolean(CC_SUCCESSFUL_SUBMIT_FLAG, false))
		{
			this.addPreSignupToLayout();
		}
		else
		{
			this.addPostSignupToLayout();
		}
		this.addControlsToLayout();
		this.addLinksToLayout();
		this.addSubmitButtonToLayout();
		if(this.mIsInitialPresentation)
		{
			this.addLaterButtonToLayout();
		}
	}

	@Override
	public void onPause()
	{
		// Cancels any running submission before pausing, so the task finishes through onCancelled
		// instead of delivering a normal result; this also hides the progress dialog.
		this.cancelSubmitTask();
		super.onPause();
	}

	protected void addLogoToLayout()
	{
		LogoImageView logoImageView = (LogoImageView) this.getView().findViewById(R.id.cc_logo);

		// The skin path is a format string, and its placeholder receives the file name.
		String path = String.format(getSkinPath(), "menu_logo.png");
		try
		{
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first decode reads only the bounds, which gives the image height without loading
			// its pixels; that height, scaled by SeedUtils, becomes the view's height before the
			// drawable is set.
			o.inJustDecodeBounds = true;
			FileInputStream logoStream = new FileInputStream(path);
			BitmapFactory.decodeStream(logoStream, null, o);
			IOUtils.closeQuietly(logoStream);
			LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, SeedUtils.getScaledSkinDimension(o.outHeight, getActivity()));
			logoImageView.setLayoutParams(logoLayoutParams);

			BitmapDrawable bmp = new BitmapDrawable(getResources(), path);
			logoImageView.setImageDrawable(bmp);
			logoImageView.setVisibility(View.VISIBLE);
		}
		catch(FileNotFoundException e)
		{
			// If the logo file is missing, the view is hidden so it leaves no empty gap.
			logoImageView.setVisibility(View.GONE);
		}
	}

	protected void addTitleToLayout()
	{
		TextView titleView = (TextView) this.getView().findViewById(R.id.cc_title);
		titleView.setText(getSettings().getString("ContactCaptureTitle", "Sign Up"));
		int color = ColorUtils.parseColorSetting(getSettings().getString("DetailTitleTextColor", "#ff000000"));
		titleView.setTextColor(color);
	}

	protected void addPreSignupToLayout()
	{
		TextView txtView = (TextView) this.getView().findViewById(R.id.cc_pre_sign_up);
		txtView.setText(getSettings().getLongString("ContactCapturePreSignUp", getString(R.string.cc_pre_sign_up)));
		int color = ColorUtils.parseColorSetting(getSettings().getString("DetailTitleTextColor", "#ff000000"));
		txtView.setTextColor(color);
	}

	protected void addPostSignupToLayout()
	{
		TextView txtView = (TextView) this.getView().findViewById(R.id.cc_pre_sign_up);
		txtView.setText(this.mSuccessfulSubmitMessage);
		int color = ColorUtils.parseColorSetting(getSettings().getString("DetailTitleTextColor", "#ff000000"));
		txtView.setTextColor(color);
	}

	protected void addControlsToLayout()
	{
		this.getView().findViewById(R.id.cc_input_field_border).setBackgroundColor(
			ColorUtils.parseColorSetting(getSettings().getString("DetailContainerBorderColor", "#ff474747")));

		LinearLayout inputFieldLayout = (LinearLayout) this.getView().findViewById(R.id.cc_input_field_layout);
		inputFieldLayout.setBackgroundColor(
			ColorUtils.parseColorSetting(getSettings().getString("DetailContainerBackgroundColor", "#ffffffff")));

		// Controls are created here, so mControls only exists after the layout is built, and
		// onSubmitForm depends on it.
		this.initControls();
		for(ContactCaptureControl control : this.mControls)
		{
			inputFieldLayout.addView((View) control);
		}
	}

	protected void addLinksToLayout()
	{
		this.initLinks();
		LinearLayout linksLayout = (LinearLayout) this.getView().findViewById(R.id.cc_links_layout);
		linksLayout.setBackgroundColor(
			ColorUtils.parseColorSetting(getSettings().getString("DetailContainerBackgroundColor", "#ffffffff")));

		// Only link rows with a non-empty URL are shown; if none remain, the whole links section
		// is hidden.
		List<ListCellLinkView> validControls = new ArrayList<ListCellLinkView>();
		for(ListCellLinkView linkView : this.mLinkControls)
		{
			if(!linkView.getDataUrl().isEmpty())
			{
				validControls.add(linkView);
			}
		}

		if(validControls.size() <= 0)
		{
			linksLayout.setVisibility(View.GONE);
		}
		else
		{
			linksLayout.setVisibility(View.VISIBLE);
			int lineColor = ColorUtils.parseColorSetting(getSettings().getString("DetailTextColor", "#FF474747"));
			// One LayoutParams instance is shared by every divider view that is added below.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.cc_links_border_size));
			this.getView().findViewById(R.id.cc_links_border).setBackgroundColor(
				ColorUtils.parseColorSetting(getSettings().getString("DetailContainerBorderColor", "#ff474747")));

			for(int i = 0; i < validControls.size(); i++)
			{
				ListCellLinkView control = validControls.get(i);
				linksLayout.addView(control);
				// Dividers go only between rows: three links get two dividers, and a single link
				// gets none.
				if(i < validControls.size() - 1)
				{
					View view = new View(this.getActivity());
					view.setLayoutParams(layoutParams);
					view.setBackgroundColor(lineColor);
					linksLayout.addView(view);
				}
			}
		}
	}

	protected void addSubmitButtonToLayout()
	{
		TextView txtView = ((TextView) this.getView().findViewById(R.id.cc_submit_button_text));
		txtView.setText(SUBMIT_BUTTON_TEXT);
		txtView.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("ButtonTextColor", "ff000000")));

		// Kept in a field so that showProgress and hideProgress can disable and re-enable it.
		mSubmitButton = (GenericImageViewButton) getView().findViewById(R.id.cc_submit_button);
		mSubmitButton.setEnabled(true);
		mSubmitButton.setImageDrawable(new BitmapDrawable(getResources(), String.format(getSkinPath(), "button.png")));
		mSubmitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ContactCaptureFragment.this.onSubmitForm();
			}
		});
	}

	protected void addLaterButtonToLayout()
	{
		TextView laterPromptText = (TextView) this.getView().findViewById(R.id.cc_later_prompt);
		laterPromptText.setVisibility(View.VISIBLE);
		laterPromptText.setText(LATER_PROMPT_TEXT);
		laterPromptText.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("DetailTitleTextColor", "#ff000000")));

		TextView txtView = ((TextView) this.getView().findViewById(R.id.cc_later_button_text));
		txtView.setText(LATER_BUTTON_TEXT);
		txtView.setTextColor(ColorUtils.parseColorSetting(getSettings().getString("ButtonTextColor", "ff000000")));

		GenericImageViewButton laterButton = (GenericImageViewButton) getView().findViewById(R.id.cc_later_button);
		laterButton.setImageDrawable(new BitmapDrawable(getResources(), String.format(getSkinPath(), "button.png")));
		laterButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Later closes the activity without submitting anything.
				ContactCaptureFragment.this.getActivity().finish();
			}
		});

		this.getView().findViewById(R.id.cc_later_button_layout).setVisibility(View.VISIBLE);
	}

	/**
	 * Every control is validated, even after one fails, and the lowest failing index is recorded;
	 * for example, if control 0 is valid and control 1 is not, valid is false and focus moves to
	 * control 1.
	 */
	protected void onSubmitForm()
	{
		boolean valid = true;
		int firstInvalidPosition = -1;
		for(int i = 0; i < this.mControls.length; i++)
		{
			boolean controlValid = this.mControls[i].validate();
			valid = valid && controlValid;
			if(!controlValid && firstInvalidPosition < 0)
			{
				firstInvalidPosition = i;
			}
		}

		if(valid)
		{
			this.showProgress();
			this.mSubmitTask = new ContactCaptureSubmitTask(this.getSettings(), this);
			// The whole array is passed as one varargs element, which doInBackground then
			// iterates.
			this.mSubmitTask.execute(this.mControls);
		}
		else
		{
			this.mControls[firstInvalidPosition].giveInputFocus();
		}
	}

	public void showProgress()
	{
		// The button stays disabled until hideProgress, so a second tap cannot start another task
		// while one is running.
		this.mSubmitButton.setEnabled(false);
		// The dialog is created once and then reused for later submits.
		if(mProgressDialog == null)
		{
			mProgressDialog = new ProgressDialog(this.getActivity());
			mProgressDialog.setMessage(SUBMIT_MESSAGE);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setIndeterminate(true);
		}
		if(!mProgressDialog.isShowing())
		{
			mProgressDialog.show();
		}
	}

	public void hideProgress()
	{
		if(mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
		this.mSubmitButton.setEnabled(true);
	}

	/**
	 * With no task running, this only hides the progress dialog and re-enables the button.
	 */
	public void cancelSubmitTask()
	{
		if(mSubmitTask != null)
		{
			mSubmitTask.cancel(true);
			mSubmitTask = null;
		}
		this.hideProgress();
	}

	@Override
	public void onCancelSubmit(boolean success)
	{
		// When the activity is null or finishing, no dialog can be shown, so a success is reported
		// as a toast through the application context instead.
		if(getActivity() == null || getActivity().isFinishing())
		{
			if(success)
			{
				Toast.makeText(EventApplication.getContext(), this.mSuccessfulSubmitMessage, Toast.LENGTH_LONG).show();
			}
			return;
		}

		if(success)
		{
			this.onSuccessfulSubmit();
		}
		else
		{
			this.hideProgress();
		}
	}

	@Override
	public void onSuccessfulSubmit()
	{
		this.hideProgress();
		// The flag is committed synchronously; the next non-initial visit then shows the
		// post-signup text.
		getSettings().edit().putBoolean(CC_SUCCESSFUL_SUBMIT_FLAG, true).commit();

		// Falls back to the class constant here, not to the string resource used for
		// mSuccessfulSubmitMessage.
		String successMessage = getSettings().getLongString("ContactCapturePostSignUp", DIALOG_SUCCESSFUL_SUBMIT_MESSAGE_DEFAULT);
		Dialog dialog = new SimpleMessageDialog(this.getActivity(), null, getSettings(), getSkin(), DIALOG_SUCCESSFUL_SUBMIT_TITLE, successMessage);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Dismissing the thank-you dialog closes the activity.
				ContactCaptureFragment.this.getActivity().finish();
			}

		});
		dialog.show();
	}

	@Override
	public void onFailedSubmit()
	{
		this.hideProgress();

		Dialog dialog = null;
		// With no connection, dismissing the dialog closes the activity; on any other failure the
		// user stays on the form and can retry.
		if(!SeedUtils.isConnected(getActivity()))
		{
			dialog = new SimpleMessageDialog(this.getActivity(), null, getSettings(), getSkin(), DIALOG_NO_CONNECTION_TITLE, DIALOG_NO_CONNECTION_MESSAGE);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					ContactCaptureFragment.this.getActivity().finish();
				}
			});
		}
		else
		{
			dialog = new SimpleMessageDialog(this.getActivity(), null, getSettings(), getSkin(), DIALOG_FAILED_SUBMIT_TITLE, DIALOG_FAILED_SUBMIT_MESSAGE);
		}

		dialog.show();
	}

	/**
	 * A dialog with a title, a message and one OK button that dismisses it. It inflates
	 * message_dialog into the base dialog's body view and skins the button with the base class's
	 * mSkinPath, formatted with "button.png".
	 */
	public static class SimpleMessageDialog extends BaseCustomDialogControl
	{
		public SimpleMessageDialog(Context context, DataType dataType, SeedPreferences settings, String skinPath, String title, String message)
		{
			super(context, dataType, settings, skinPath, title);

			RelativeLayout body = (RelativeLayout) findViewById(R.id.body);
			LayoutInflater.from(context).inflate(R.layout.message_dialog, body, true);

			TextView txtView = (TextView) body.findViewById(R.id.message_dialog_text);
			txtView.setText(message);

			txtView = (TextView) body.findViewById(R.id.message_dialog_okay_text);
			txtView.setTextColor(ColorUtils.parseColorSetting(settings.getString("ButtonTextColor", "ff000000")));

			GenericImageViewButton button = (GenericImageViewButton) body.findViewById(R.id.message_dialog_okay_button);
			button.setImageDrawable(new BitmapDrawable(context.getResources(), String.format(this.mSkinPath, "button.png")));
			button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SimpleMessageDialog.this.dismiss();
				}
			});
		}
	}
}
