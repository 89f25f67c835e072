/*
 * Runs a small dialog-styled screen that either creates a self-stock group or renames one, chosen
 * by the type extra (0 create, 1 rename). init reads the type, the group id and the current name
 * from the launch intent. initView then wires the buttons, the clear icon and a text watcher that
 * swaps the input frame's background. Confirm rejects empty text, sends the name to the group
 * manager with a callback that reports by toast, and closes the screen without waiting; a create
 * failure coded 5 instead offers a dialog that starts a group sync.
 */
package com.android.dazhihui.ui.screen.stock.selfgroup.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.push.PushManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfGroupManager;
import com.android.dazhihui.ui.screen.stock.selfgroup.model.SelfResponse;
import com.android.dazhihui.ui.widget.BaseDialog;
import com.android.dazhihui.util.Util;

public class GroupOperationDialog extends BaseActivity {
    private TextView tvTitle;
    private EditText et;
    private ImageView ivDelete;
    private FrameLayout flEdit;
    private Button btnCancel;
    private Button btnConfirm;

    /**
     * Only read by the rename request; stays -1 when the extra is absent.
     */
    private long groupId;
    private String groupName;
    /**
     * 0 新建组 1 修改组名
     */
    private int curType;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.self_group_dialog_layout);
        // The launching intent must carry extras; if a key is absent, type falls back to 0
        // (create), groupId to -1 and groupName to an empty string.
        Bundle extras = getIntent().getExtras();
        curType = extras.getInt("type", 0);
        groupId = extras.getLong("groupId", -1);
        groupName = extras.getString("groupName", "");
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.title);
        et = findViewById(R.id.et);
        ivDelete = findViewById(R.id.ivDelete);
        // Clearing the text fires the watcher below, which hides this icon and restores the plain
        // frame background.
        ivDelete.setOnClickListener(v -> et.setText(""));

        flEdit = findViewById(R.id.flEdit);

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(v -> finish());

        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(
                v -> {
                    // Only an empty field is refused here, so any non-empty text, whatever its
                    // length, is sent on.
                    if (et.getText().length() == 0) {
                        showShortToast("请输入组名！");
                        return;
                    }
                    // Type 0 sends the typed name to addGroup; on success a fixed message is shown
                    // and the returned string is not used.
                    if (curType == 0) {
                        SelfGroupManager.getInstance()
                                .addGroup(
                                        // 创建自选股分组
                                        new SelfResponse<String, String>() {
                                            @Override
                                            public void requestSuc(String s) {
                                                showShortToast("添加自选股分组成功！");
                                            }

                                            // The failure string is converted to an integer and
                                            // compared with 5; any other result falls through to
                                            // showing the raw string in a toast.
                                            @Override
                                            public void requestFail(String s) {
                                                // 5：云端自选分组超上限
                                                if (Util.getSafeInteger(s) == 5) {
                                                    BaseDialog baseDialog = new BaseDialog();
                                                    baseDialog.setTitle(
                                                            getResources().getString(R.string.warn));
                                                    baseDialog.setContent(
                                                            "云端自选分组超上限，请先同步云端，再进行自选增减操作!");
                                                    baseDialog.setConfirm(
                                                            "同步",
                                                            () -> {
                                                                Toast.makeText(
                                                                                GroupOperationDialog.this,
                                                                                "自选股分组同步中，请稍候！",
                                                                                Toast.LENGTH_LONG)
                                                                        .show();
                                                                // The sync callback uses raw types and ignores its
                                                                // result objects, so only success or failure decides
                                                                // which toast text appears.
                                                                SelfGroupManager.getInstance()
                                                                        .syncSelfGroup(
                                                                                // 同步自选股分组
                                                                                new SelfResponse() {
                                                                                    @Override
                                                                                    public void requestSuc(
                                                                                            Object o) {
                                                                                        Toast.makeText(
                                                                                                        GroupOperationDialog
                                                                                                                .this,
                                                                                                        "同步成功！",
                                                                                                        Toast.LENGTH_LONG)
                                                                                                .show();
                                                                                    }

                                                                                    @Override
                                                                                    public void requestFail(
                                                                                            Object o) {
                                                                                        Toast.makeText(
                                                                                                        GroupOperationDialog
                                                                                                                .this,
                                                                                                        "网络异常，同步失败！",
                                                                                                        Toast.LENGTH_LONG)
                                                                                                .show();
                                                                                    }
                                                                                });
                                                            });
                                                    baseDialog.setCancel(
                                                            getString(R.string.cancel), null);
                                                    // The dialog is shown on the push manager's current
                                                    // activity, not on this one, because finish() below
                                                    // closes this screen as soon as the request is sent.
                                                    baseDialog.show(
                                                            PushManager.getInstance()
                                                                    .getCurrentActivity());
                                                } else {
                                                    showShortToast(s);
                                                }
                                            }
                                        },
                                        et.getText().toString());
                    } else if (curType == 1) {
                        // 修改自选股分组名称
                        SelfGroupManager.getInstance()
                                .changeGroupName(
                                        new SelfResponse<String, String>() {
                                            @Override
                                            public void requestSuc(String s) {
                                                // Rename shows the manager's string on both
                                                // outcomes, so the wording comes from the manager
                                                // and not from this screen.
                                                showShortToast(s);
                                            }

                                            @Override
                                            public void requestFail(String s) {
                                                showShortToast(s);
                                            }
                                        },
                                        groupId,
                                        et.getText().toString());
                    }
                    // Runs for both types right after the request is issued, without waiting for
                    // the callbacks, which still use this activity as their toast context.
                    finish();
                });

        et.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(
                            CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // An empty field shows the plain frame and hides the clear icon; any text
                        // switches to the selected frame and shows the icon.
                        if (editable.length() == 0) {
                            flEdit.setBackgroundResource(R.drawable.self_group_dialog_edit_bg_shape);
                            ivDelete.setVisibility(View.GONE);
                        } else {
                            flEdit.setBackgroundResource(
                                    R.drawable.self_group_dialog_edit_bg_selected_shape);
                            ivDelete.setVisibility(View.VISIBLE);
                        }
                    }
                });
        SpannableString textInput = new SpannableString("请输入2-8个字符");
        // A size of 13 in dip (dip set to true) scales the hint with screen density. The span
        // covers the whole hint string, so only the hint is resized and typed text keeps its own
        // size.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(13, true);
        textInput.setSpan(textSize, 0, textInput.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(new SpannedString(textInput));
        // Any type other than 0 or 1 leaves the title untouched, and confirm then only closes the
        // screen.
        if (curType == 0) {
            tvTitle.setText("新建分组");
        } else if (curType == 1) {
            tvTitle.setText("修改分组名称");
            // Setting the existing name fires the watcher, so a non-empty name opens with the
            // selected frame and the clear icon visible.
            et.setText(groupName);
            // Puts the cursor at the end of the name but never past index 8, e.g. a 5-character
            // name puts it at 5 and a 12-character name at 8.
            et.setSelection(groupName.length() < 8 ? groupName.length() : 8);
        }
    }

    @Override
    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
