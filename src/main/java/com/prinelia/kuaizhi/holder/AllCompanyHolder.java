/*
 * Plain holder whose two public view fields start null until assigned.
 */
package com.prinelia.kuaizhi.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class AllCompanyHolder {
    public TextView itemHotCompanyName;
    public ImageView itemHotCompanyRemark;
}
