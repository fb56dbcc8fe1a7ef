/*
 * Asks the server to send a password-recovery code by SMS to mPhone and reports the outcome in a
 * toast on the LoginDialog's context. The status string is "true" on success and null after any
 * exception. Otherwise it is the server's own resultmsg, which onPostExecute shows as is.
 */
package com.branovex.webfee.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.branovex.utils.DialogUtil;
import com.branovex.webfee.common.HttpConnect;
import com.branovex.webfee.common.Urls;
import com.branovex.webfee.widgets.LoginDialog;

import org.json.JSONObject;

/**
 * 找回密码
 */
public class GetPasswordTask extends AsyncTask<String, String, String> {
    private LoginDialog mLoginDialog;
    private ProgressDialog mProgressDialog;
    private String mPhone;

    public GetPasswordTask(LoginDialog loginDialog, String phone) {
        mLoginDialog = loginDialog;
        mPhone = phone;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            mProgressDialog = DialogUtil.getProgressDialog(mLoginDialog.getContext(), "获取帐号信息，请稍候...");
            mProgressDialog.show();
        } catch (Exception e) {

        }
    }

    @Override
    protected String doInBackground(String... params) {
        String status = null;

        try {
            String result = HttpConnect.getHttpString(Urls.getFindPasswordUrl(mLoginDialog.getContext(), mPhone));
            JSONObject obj = new JSONObject(result);
            JSONObject resultInfo = obj.getJSONObject("result");
            String resultCode = resultInfo.optString("resultcode");

            if (resultCode.equals("0")) {
                status = "true";
            } else {
                // The server message is used as the status. An empty or missing message is
                // indistinguishable from null and shows the network-error toast.
                status = resultInfo.optString("resultmsg", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // A null dialog, left when creation failed, throws here and is ignored.
            mProgressDialog.dismiss();
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(result)) {
            DialogUtil.toast(mLoginDialog.getContext(), "网络异常, 请稍候再试");
        } else if (result.equals("true")) {
            DialogUtil.toast(mLoginDialog.getContext(), "验证码已经通过短信发送到您的手机, 请查收");
        } else {
            // Any status other than "true" is the server's message, shown directly.
            DialogUtil.toast(mLoginDialog.getContext(), result);
        }


    }

}
