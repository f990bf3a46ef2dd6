/*
 * Builds and shows small UI feedback on an Activity: a loading dialog assembled in code (rounded
 * background, spinner, label) and a short toast. Both methods check the Activity's lifecycle first
 * and show nothing when it is finishing or, on API 17 and up, destroyed. showLoadingDialog returns
 * the Dialog even when it was not shown, so the caller owns it and must dismiss it.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import app.util.XorCodec;

/**
 *  UI辅助类，用于显示加载对话框和Toast提示
 */
public class UiHelper {
    @SuppressLint("")
    public static Dialog showLoadingDialog(Activity activity) {
        // 创建Dialog
        Dialog loadingDialog = new Dialog(activity);

        // 创建自定义布局
        LinearLayout layout = new LinearLayout(activity);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutParams.setMargins(0, 0, 0, 0);
        // The padding, corner radius and label margin set in this method are raw pixel values, not
        // dp, so their visual size changes with screen density.
        layout.setLayoutParams(linearLayoutParams);
        // 设置内边距
        layout.setPadding(16, 20, 16, 20);

        // 圆角背景
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8);
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a color it
        // recognizes, which aborts building the dialog.
        background.setColor(Color.parseColor(XorCodec.decode(new byte[]{}, "")));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyle);
        progressBar.setIndeterminate(true); // 设置为不确定模式
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        progressBar.setLayoutParams(progressBarParams);

        TextView progressText = new TextView(activity);
        // Weight 1 gives the label all horizontal space left after the wrap-content spinner.
        LinearLayout.LayoutParams progressTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1  // 权重为1，占用剩余空间
        );
        progressTextParams.gravity = Gravity.CENTER_VERTICAL;
        progressTextParams.leftMargin = 24;
        progressText.setLayoutParams(progressTextParams);
        progressText.setText(XorCodec.decode(new byte[]{}, ""));

        layout.addView(progressBar);
        layout.addView(progressText);

        // 设置内容视图
        loadingDialog.setContentView(layout);

        // 设置Dialog属性
        Window window = loadingDialog.getWindow();
        // The width is fixed at 280 dp through DimensionUtils.dpToPx after setContentView and
        // before show, while the height keeps the window default.
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置对话框的宽度
        params.width = DimensionUtils.dpToPx(activity, 280);
        window.setAttributes(params);

        // A transparent window background leaves only the rounded GradientDrawable visible instead
        // of a default dialog frame.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone;
        // showing a dialog for a finishing or destroyed Activity can throw
        // WindowManager.BadTokenException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                loadingDialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                loadingDialog.show();
            }
        }

        // Returned whether or not it was shown.
        return loadingDialog;
    }

    /**
     * Same API-level lifecycle check as showLoadingDialog; returns silently when the Activity is
     * going away.
     */
    public static void showToast(Activity activity, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else if (activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
