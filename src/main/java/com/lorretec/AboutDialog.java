/*
 * Shows an about dialog: it inflates its layout, then feeds a StyledTextBuilder on the title view
 * a name, a version heading and a numbered change list, turning bold and red on partway through,
 * and calls apply at the end.
 */
package com.lorretec;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.github.tvbox.osc.R;

public final class AboutDialog extends BaseDialog {
    public AboutDialog(Activity context) {
        super(context);
        setContentView(R.layout.dialog_about);
        TextView tvTitle = findViewById(R.id.title1);

        StyledTextBuilder builder = new StyledTextBuilder(tvTitle);

        // 更新日志
        builder.append("开心影视" + "   ");
        builder.bold = true;
        builder.color = Color.RED;
        builder.append("5.0.18" + "更新日志:");
        builder.append("\n");

        builder.append("1、优化EXO播放体验\n" +
                "2、接口缓存策略变更\n" +
                "3、修复历史记录不显示问题\n" +
                "4、恢复投屏\n" +
                "\n");
        builder.apply();
    }
}
