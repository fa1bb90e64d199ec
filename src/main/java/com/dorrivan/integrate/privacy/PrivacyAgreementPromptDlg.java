/*
 * Shows a non-cancelable dialog asking the user to accept a user agreement and a privacy policy.
 * onCreateView builds the view, wires the two buttons and reads the policy URLs and the checkbox
 * flag from SDKConfigData; onResume then confirms automatically when either URL is empty.
 * Confirming records agreement through PrivacyStateUtil, notifies the optional listener and
 * dismisses the dialog, while refusing ends the process. The two underlined names in the message
 * open AgreementInfoDlg with the matching URL.
 */
package com.dorrivan.integrate.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.util.DeviceUtil;
import com.dorrivan.integrate.util.ResourceUtil;

public class PrivacyAgreementPromptDlg extends BaseDialogFragment {

    private TextView mRefuseTv;
    private TextView mConfirmTv;
    private TextView mInfoTv;
    private PrivacyConfirmListener confirmListener;
    private CheckBox mCheckBox;

    /**
     * True until PrivacyStateUtil reports agreement, so the dialog is offered only while the user
     * has not accepted yet.
     */
    public static boolean canShow(Context activity) {
        return !PrivacyStateUtil.isAgreePrivacy(activity);
    }

    public void setConfirmListener(PrivacyConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private String mPrivacyUrl;
    private String mAgreementUrl;
    /**
     * True when the config value is empty or parses as true; set in onCreateView.
     */
    private Boolean isShowPrivacyCheckbox;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        // Consumes the back key so it cannot close the dialog; every other key passes through.
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(getActivity(),"dyb_rh_color_transparent"));
        // Touching anywhere on the window hides the soft keyboard; see onTouchListener.
        getDialog().getWindow().getDecorView().setOnTouchListener(onTouchListener);

        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "dyb_privacy_agreement_dlg"), container);
        mRefuseTv = view.findViewById(ResourceUtil.getId(getActivity(),"dyb_privacy_refuse"));
        mRefuseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefuse();
            }
        });
        mConfirmTv = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_privacy_confirm"));
        mConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A visible, unchecked checkbox blocks confirmation with a toast; a hidden or
                // missing checkbox lets the click confirm directly.
                if (mCheckBox != null && mCheckBox.getVisibility() == View.VISIBLE && !mCheckBox.isChecked()) {
                    Toast.makeText(getActivity(), "请先勾选同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                } else {
                    onConfirm();
                }
            }
        });
        mInfoTv = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_privacy_info"));
        mCheckBox = view.findViewById(ResourceUtil.getId(getActivity(), "dyb_privacy_checkbox"));
        // initContent runs before the URLs below are loaded, which works because the click spans
        // read mPrivacyUrl and mAgreementUrl only when tapped.
        mInfoTv.setText(initContent());
        mInfoTv.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what lets the ClickableSpans receive taps; the transparent
        // highlight above removes the colour flash drawn on a tapped link.
        mInfoTv.setMovementMethod(LinkMovementMethod.getInstance());
        SDKConfigData configData = ComponentFactory.getInstance().getSDKConfigData(getActivity());
        mPrivacyUrl = configData.getValue("channel_privacy_url");
        mAgreementUrl = configData.getValue("channel_agreement_url");

        String isShowPrivacyCheckboxStr = configData.getValue("isshow_privacy_checkbox");
        // Boolean.parseBoolean accepts only "true" ignoring case, so "TRUE" or an empty value
        // shows the checkbox, while "false" or "yes" hides it.
        if(TextUtils.isEmpty(isShowPrivacyCheckboxStr) || Boolean.parseBoolean(isShowPrivacyCheckboxStr)){
            isShowPrivacyCheckbox = true;
        }else {
            isShowPrivacyCheckbox = false;
        }
        if (mCheckBox != null){
            mCheckBox.setVisibility(isShowPrivacyCheckbox?View.VISIBLE:View.GONE);
        }

        System.out.println("channel_privacy_url: "+ mPrivacyUrl);
        System.out.println("channel_agreement_url: "+ mAgreementUrl);

        return view;
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService( Context.INPUT_METHOD_SERVICE);
            // Acts only on the initial press and returns false, so the touch still reaches other
            // handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                if (inputMethodManager.isActive()&& v!=null){
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
                }
            }
            return false;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs after every resume; when either URL is missing the dialog confirms itself without
        // any user input.
        if (TextUtils.isEmpty(mPrivacyUrl)
                || TextUtils.isEmpty(mAgreementUrl)) {
            onConfirm();
        }
    }

    private void onConfirm() {
        // Agreement is stored before the listener runs, so canShow already returns false inside
        // the callback.
        PrivacyStateUtil.setAgreePrivacy(getActivity());
        if(confirmListener!=null){
            confirmListener.onConfirm();
        }
        dismissAllowingStateLoss();
    }

    private void onRefuse() {
        // Refusing ends the whole process with status 0 rather than just closing the dialog.
        System.exit(0);
    }

    private SpannableString initContent() {
        // The span ranges below index this exact text: 4 to 8 covers the four-character user
        // agreement name and 9 to 13 the privacy policy name, leaving the joining character at 8
        // plain; changing the text requires new indices.
        SpannableString spannableString = new SpannableString("点击查看用户协议和隐私政策");

        // 设置下划线
        spannableString.setSpan(new UnderlineSpan(), 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置点击监听事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Type 1 marks the user agreement; the privacy span below passes type 2.
                showAgreementInfo(1, mAgreementUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor); // 使用链接颜色
            }
        }, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置点击范围

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#56649d")), 4, 8, Spanned.SPAN_POINT_MARK
                | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置下划线
        spannableString.setSpan(new UnderlineSpan(), 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showAgreementInfo(2, mPrivacyUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ds.linkColor); // 使用链接颜色
            }
        }, 9, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置点击范围

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#56649d")), 9, 13, Spanned.SPAN_POINT_MARK
                | Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void showAgreementInfo(int type, String url) {
        AgreementInfoDlg dlg = new AgreementInfoDlg();
        Bundle bundle = new Bundle();
        // The type and URL reach the new dialog as fragment arguments under the keys "type" and
        // "openUrl".
        bundle.putInt("type", type);
        bundle.putString("openUrl", url);
        dlg.setArguments(bundle);
        FragmentManagerDlgUtils.showDialog(getFragmentManager(), dlg, "AgreementInfoDlg");
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Ignores the argument and always passes false, so no caller can make this dialog
        // cancelable.
        super.setCancelable(false);
    }

    @Override
    public void onStart() {

        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {
            int[] screenSize = DeviceUtil.getScreenWidthAndHeight(getActivity());
            // Landscape sizes the window to 80% of width and 85% of height, portrait to 85% and
            // 60%, with element 0 of screenSize used as the width; a 1080 by 2340 portrait screen
            // gives 918 by 1404.
            if (DeviceUtil.isScreenLandscape(getActivity())) {
                dialog.getWindow().setLayout((int) (screenSize[0] * 0.8), (int) (screenSize[1] * 0.85));
            }else{
                dialog.getWindow().setLayout((int) (screenSize[0] * 0.85), (int) (screenSize[1] * 0.6));
            }
        }
    }
}
