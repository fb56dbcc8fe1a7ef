/*
 * Shows an invisible, untitled activity whose only content is a dialog. The dialog lists the
 * accounts found by SSO.getAccounts, followed by a final use-another-account row. onCreate loads
 * mAccountNames before calling showDialog, because onCreateDialog builds its rows from that array.
 * Picking a row or cancelling sets the activity result, passes the same request code, result and
 * intent to RMConnectCenter.onActivityResult, then finishes. Choosing an existing account produces
 * the SSO action with the account name as an extra; the last row produces the another-account
 * action.
 */
package com.meltavex.mobile.rmsdk.oauth.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meltavex.mobile.rmsdk.core.RMConnectCenter;
import com.meltavex.mobile.rmsdk.core.utils.ResourcesUtils;
import com.meltavex.mobile.rmsdk.oauth.auth.internal.SSO;

/**
 * 选择默认登录账号的activity。<br>
 * 如果有登录过的账号，可以选择用登录过的账号SSO登录；<br>
 * 也可以选择使用其它账号登录。<br>
 */
public class ChooseAccountActivity extends Activity {
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int CHOOSE_ACCOUNT_DIALOG = 1;

    /**
     * Account names from SSO; dialog row i shows entry i, and one extra row follows them.
     */
    private String[] mAccountNames;

    private RMConnectCenter mRm;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // An invisible blank view as the content means nothing but the dialog appears on screen.
        View view = new View(this);
        view.setVisibility(View.INVISIBLE);
        setContentView(view);

        mRm = RMConnectCenter.getInstance(getApplicationContext());

        // Must run before showDialog, since onCreateDialog reads mAccountNames and returns no
        // dialog when it is null.
        getAccounts();
        showDialog(CHOOSE_ACCOUNT_DIALOG);
    }

    /** 得到已登录过的人人账号。 */
    private void getAccounts() {
        mAccountNames = SSO.getAccounts(this);
    }

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        OnClickListener clickListener = new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // The position equal to the array length is the extra last row. With two accounts,
                // rows 0 and 1 are accounts and row 2 means another account.
                if (which == mAccountNames.length) {
                    // 另一个账号
                    intent.setAction(RenRenOAuth.ACTION_USE_ANOTHER_ACCOUNT);
                } else {
                    // 已有的人人账号
                    intent.setAction(RenRenOAuth.ACTION_USE_SSO);
                    String account = null;
                    // Checks the range before indexing; a position outside the array sends a null
                    // account name.
                    if (mAccountNames != null && which < mAccountNames.length) {
                        account = mAccountNames[which];
                    }
                    intent.putExtra(RenRenOAuth.INTENT_DATA_ACCOUNT_NAME, account);
                }
                setResult(RESULT_OK, intent);
                // The result also goes straight to the connect center under the choose-account
                // request code, matching what setResult records.
                mRm.onActivityResult(RenRenOAuth.CHOOSE_ACCOUNT_REQUEST_CODE,
                        RESULT_OK, intent);
                finish();
            }
        };

        OnCancelListener cancelListener = new OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // Cancelling reports RESULT_CANCELED with an empty intent through the same two
                // channels before finishing.
                setResult(RESULT_CANCELED);
                mRm.onActivityResult(RenRenOAuth.CHOOSE_ACCOUNT_REQUEST_CODE,
                        RESULT_CANCELED, new Intent());
                finish();
            }
        };

        if (mAccountNames != null) {
            // One slot more than there are accounts, for the trailing another-account row. The
            // loop leaves i equal to the length, which indexes that slot.
            final CharSequence[] selections = new CharSequence[mAccountNames.length + 1];
            int i;
            for (i = 0; i < mAccountNames.length; i++) {
                // Each account row is the localized login prefix followed by the account name in
                // double quotes.
                selections[i] = getResources().getString(ResourcesUtils.getStringId(this,"renren_login_login"))
                        + "\"" + mAccountNames[i] + "\"";
            }
            // 另一个账号的 item
            selections[i] = getResources().getString(ResourcesUtils.getStringId(this,"renren_login_use_another_account"));

            // Builds a fresh view for every row and ignores convertView and observer registration,
            // since the rows never change after creation.
            ListAdapter adapter = new ListAdapter() {
                public boolean areAllItemsEnabled() {
                    return true;
                }

                public boolean isEnabled(int position) {
                    return true;
                }

                public int getCount() {
                    return selections.length;
                }

                public Object getItem(int position) {
                    return position;
                }

                public long getItemId(int position) {
                    return position;
                }

                public View getView(int position, View convertView,
                        ViewGroup parent) {
                    LinearLayout linearLayout = new LinearLayout(
                            ChooseAccountActivity.this);
                    linearLayout.setBackgroundColor(Color.WHITE);
                    TextView textView = new TextView(ChooseAccountActivity.this);
                    textView.setLayoutParams(new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT));
                    textView.setText(selections[position]);
                    textView.setTextSize(20);
                    textView.setTextColor(Color.BLACK);
                    textView.setSingleLine(true);
                    float scale = getResources().getDisplayMetrics().density;
                    // Converts 20 dp to pixels with rounding; for example, density 1.5 gives (int)
                    // 30.5 = 30 px of padding on each side.
                    int dipValue = (int) (20 * scale + 0.5f);
                    textView.setPadding(dipValue, dipValue,
                            dipValue, dipValue);
                    linearLayout.addView(textView);
                    return linearLayout;
                }

                public int getItemViewType(int position) {
                    return 0;
                }

                public int getViewTypeCount() {
                    return 1;
                }

                public boolean hasStableIds() {
                    return false;
                }

                public boolean isEmpty() {
                    // Always false, because the another-account row is present even when there are
                    // no accounts.
                    return false;
                }

                public void registerDataSetObserver(DataSetObserver observer) {
                }

                public void unregisterDataSetObserver(DataSetObserver observer) {
                }
            };

            switch (id) {
            case CHOOSE_ACCOUNT_DIALOG: { // 选择账号登录
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                dialog = builder.setTitle(
                        getResources().getString(
                                ResourcesUtils.getStringId(this,
                                        "renren_login_account_chooser_title")))
                        .setOnCancelListener(cancelListener)
                        .setAdapter(adapter, clickListener).create();
                // Touching outside does not dismiss the dialog, so the user must pick a row or
                // cancel, for example with the back key.
                dialog.setCanceledOnTouchOutside(false);
                break;
            }
            default:
                break;
            }

        }
        // Stays null for an unknown id or when no account list was loaded.
        return dialog;
    }

}
