package com.dorrivan.integrate.privacy;

import android.app.DialogFragment;

/**
 * SDK 对话框的基类
 */
public class BaseDialogFragment extends DialogFragment {
}
