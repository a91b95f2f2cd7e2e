// Stand-in for the scancode library's camera scanner CommonScanActivity: only what this app uses.
// Result extra key: "result" (chosen here; MainActivity reads that key).
package com.liang.scancode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * No camera here: the code is typed into an EditText, and the button "确定" returns it with
 * setResult(RESULT_OK, intent) where intent's String extra "result" is the trimmed code, then
 * finishes. An empty field only shows an error. Back returns RESULT_CANCELED. The "ScanMode" extra
 * the callers pass picks a camera mode and changes nothing here.
 * The content view, built in code, is a vertical LinearLayout: child 0 the EditText, child 1 the
 * button.
 */
public class CommonScanActivity extends Activity {

    private static final String EXTRA_RESULT = "result";

    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        mInput = new EditText(this);
        mInput.setHint("请输入条码/单号");
        mInput.setSingleLine(true);
        mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        root.addView(mInput, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mInput.getText().toString().trim();
                if (code.length() == 0) {
                    mInput.setError("请输入条码/单号");
                    return;
                }
                Intent data = new Intent();
                data.putExtra(EXTRA_RESULT, code);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
