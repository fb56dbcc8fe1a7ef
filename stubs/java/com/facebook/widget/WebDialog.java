/* Stand-in for the Facebook SDK (a sign-in service, not rebuilt here; see README): only what the game calls. */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LocalGraph;
import com.facebook.Session;

/**
 * The request and feed dialogs, shown locally: Send (button1) completes them, Cancel (button2)
 * or Back cancels. A request answers with the ids it went to ("to[0]", "to[1]", ...), a feed
 * post with its post_id; without an open session the dialog answers error_code 190.
 */
public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class BuilderBase {
		private final Context context;
		private final Session session;
		private final Bundle parameters;
		private final String action;
		private OnCompleteListener listener;

		BuilderBase(Context context, Session session, Bundle parameters, String action) {
			this.context = context;
			this.session = session;
			this.parameters = parameters;
			this.action = action;
		}

		public BuilderBase setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, parameters, "apprequests");
		}
	}

	public static class FeedDialogBuilder extends BuilderBase {
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, session, parameters, "feed");
		}
	}

	private final BuilderBase builder;
	private boolean answered;

	private WebDialog(final BuilderBase builder) {
		super(builder.context);
		this.builder = builder;
		LinearLayout layout = new LinearLayout(builder.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(builder.context);
		text.setText(builder.action + ": " + builder.parameters);
		layout.addView(text);
		Button send = new Button(builder.context);
		send.setId(android.R.id.button1);
		send.setText("Send");
		send.setOnClickListener(v -> complete());
		layout.addView(send);
		Button cancel = new Button(builder.context);
		cancel.setId(android.R.id.button2);
		cancel.setText("Cancel");
		cancel.setOnClickListener(v -> cancel());
		layout.addView(cancel);
		setContentView(layout);
		setOnCancelListener(d -> answer(null, new FacebookOperationCanceledException("User canceled the dialog")));
	}

	private void complete() {
		Bundle values = new Bundle();
		if (builder.session == null || !builder.session.isOpened()) {
			values.putString("error_code", "190");
			values.putString("error_msg", "An active access token must be used.");
		} else if (builder.action.equals("apprequests")) {
			// No friend picker is shown and the ids come only from the "to" parameter. Without
			// that parameter, the single id reported is the text null.
			String[] to = String.valueOf(builder.parameters.getString("to")).split(",");
			// The request id is the current time in milliseconds, not one issued by the service.
			values.putString("request", String.valueOf(System.currentTimeMillis()));
			for (int i = 0; i < to.length; i++) {
				values.putString("to[" + i + "]", to[i].trim());
			}
		} else {
			values.putString("post_id", LocalGraph.post(builder.parameters));
		}
		answer(values, null);
		dismiss();
	}

	private void answer(Bundle values, FacebookException error) {
		if (!answered && builder.listener != null) {
			answered = true;
			builder.listener.onComplete(values, error);
		}
	}
}
