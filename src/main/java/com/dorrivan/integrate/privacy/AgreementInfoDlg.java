/*
 * Builds the whole dialog in code: a title line, a WebView that fills the remaining height, and a
 * close button, stacked vertically on a white background.
 */
package com.dorrivan.integrate.privacy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 协议详情：参数 type 为 1 用户协议、2 隐私政策，openUrl 为页面地址
 */
public class AgreementInfoDlg extends BaseDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(getActivity());
        // Any type other than 1, including a missing type key read as 0, shows the privacy policy
        // title.
        title.setText(getArguments().getInt("type") == 1 ? "用户协议" : "隐私政策");
        title.setTextColor(Color.BLACK);
        layout.addView(title);

        WebView webView = new WebView(getActivity());
        webView.loadUrl(getArguments().getString("openUrl"));
        // Height 0 with weight 1 gives the WebView all the space left over after the title and the
        // button.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        Button close = new Button(getActivity());
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the close work even after the Activity has saved its
                // state.
                dismissAllowingStateLoss();
            }
        });
        layout.addView(close);
        return layout;
    }
}
