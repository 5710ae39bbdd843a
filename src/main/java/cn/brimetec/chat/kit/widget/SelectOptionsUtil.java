/*
 * Shows bottom-sheet option pickers from the pickerview library inside an activity's content view:
 * a one-level list of strings, or a two-level list of provinces and cities. Both show methods
 * build a picker with the same custom layout, whose buttons drive the picker. Each stores the
 * picker in the shared field commonStrPicker, which the button handlers and the dismiss listener
 * read. A confirmed choice is turned into a string and passed to a CommonStrListener together with
 * the first-level index. When a picker is dismissed, releaseOnDismiss clears the field so the
 * finished picker is not kept.
 */
package cn.brimetec.chat.kit.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brimetec.chat.kit.R;
import cn.brimetec.chat.kit.bean.ProvinceBean;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

public class SelectOptionsUtil {
    /**
     * Created on the first getInstance call and shared afterwards, so all callers use one
     * commonStrPicker field.
     */
    private static SelectOptionsUtil instance;
    /**
     * Holds the picker last built by either show method; the button handlers read it, and it
     * becomes null when that picker is dismissed.
     */
    private OptionsPickerView commonStrPicker;

    public static SelectOptionsUtil getInstance() {
        if (instance == null) {
            instance = new SelectOptionsUtil();
        }
        return (instance);
    }

    /**
     * 展示通用字符串选择器
     * @param activity
     * @param showList
     */
    public void showCommonStrPicker(Activity activity, final List<String> showList, String value, String title, CommonStrListener listener) {
        // A null or empty list shows nothing and never calls the listener.
        if (showList != null && showList.size() > 0) {
            int defSelect = 0;
            // Preselects the row equal to value; for the list A, B, C a value of B gives row 1,
            // while an empty value or one not in the list, such as Z, falls back to row 0.
            if (!TextUtils.isEmpty(value)) {
                int temp = showList.indexOf(value);
                defSelect = temp != -1 ? temp : 0;
            }

            commonStrPicker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (listener != null) {
                        // options1 is the chosen row of showList, so the string and its index are
                        // reported together; with a single wheel the other two indexes carry no
                        // choice.
                        listener.onCommonStrClick(showList.get(options1), options1);
                    }
                }
            })
                    .setLayoutRes(R.layout.layout_picker_custom, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final Button cancelBtn = (Button) v.findViewById(R.id.btnCancel);
                            final Button submitBtn = (Button) v.findViewById(R.id.btnSubmit);
                            final TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                            // Hides the title row when no title is given, so no empty bar is
                            // shown.
                            if (!TextUtils.isEmpty(title)) {
                                tvTitle.setVisibility(View.VISIBLE);
                                tvTitle.setText(title);
                            } else {
                                tvTitle.setVisibility(View.GONE);
                            }
                            submitBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Submit first reports the current wheel position through
                                    // returnData to the select listener above, then closes the
                                    // picker.
                                    if (commonStrPicker != null) {
                                        commonStrPicker.returnData();
                                        commonStrPicker.dismiss();
                                    }
                                }
                            });
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cancel only closes the picker, so the select listener is not
                                    // called.
                                    if (commonStrPicker != null) {
                                        commonStrPicker.dismiss();
                                    }
                                }
                            });
                        }
                    })
                    .setTitleBgColor(activity.getResources().getColor(R.color.white))
                    .setSubmitColor(activity.getResources().getColor(R.color.color_text))
                    .setSubCalSize(18)
                    .setContentTextSize(18)
                    .setTextColorCenter(activity.getResources().getColor(R.color.color_333333))
                    .setSelectOptions(defSelect)
                    .setLineSpacingMultiplier(2.0f)   //设置两横线之间的间隔倍数
                    .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();


            // Attached before showing, so any way of closing this picker clears the shared field.
            releaseOnDismiss(commonStrPicker);
            // Loads the strings as a single wheel, which starts at the preselected row computed
            // above.
            commonStrPicker.setPicker(showList);
            commonStrPicker.show();
        }
    }


    /**
     * 展示城市选择器
     * @param activity
     * @param showList
     * @param title
     */

    public void showCityPicker(Activity activity, final List<ProvinceBean> showList, ArrayList<ArrayList<String>> showList2,  String value, String title, CommonStrListener listener) {
        // Same guard as the string picker; the wheels start at the first province because the
        // preselection is 0.
        if (showList != null && showList.size() > 0) {
            commonStrPicker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    if (listener != null) {

                        // option2 indexes the chosen province's own city list, so for each
                        // province showList2 must list city names in the same order as getCitys,
                        // or the wheel and this lookup disagree.
                        ProvinceBean provinceBean = showList.get(options1);
                        ProvinceBean.CitysDTO citysDTO = provinceBean.getCitys().get(option2);

                        // Joins the two names with a comma, so a province P and city C give P,C;
                        // the position passed on is the province index only.
                        String addressStr = provinceBean.getProvince() + "," + citysDTO.getCity();
                        listener.onCommonStrClick(addressStr, options1);
                    }
                }
            })
                    .setLayoutRes(R.layout.layout_picker_custom, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final Button cancelBtn = (Button) v.findViewById(R.id.btnCancel);
                            final Button submitBtn = (Button) v.findViewById(R.id.btnSubmit);
                            final TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                            if (!TextUtils.isEmpty(title)) {
                                tvTitle.setVisibility(View.VISIBLE);
                                tvTitle.setText(title);
                            } else {
                                tvTitle.setVisibility(View.GONE);
                            }
                            // Same button wiring as the string picker: submit delivers the
                            // selection and then dismisses, and cancel only dismisses.
                            submitBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (commonStrPicker != null) {
                                        commonStrPicker.returnData();
                                        commonStrPicker.dismiss();
                                    }
                                }
                            });
                            cancelBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (commonStrPicker != null) {
                                        commonStrPicker.dismiss();
                                    }
                                }
                            });
                        }
                    })
                    .setTitleBgColor(activity.getResources().getColor(R.color.white))
                    .setSubmitColor(activity.getResources().getColor(R.color.color_text))
                    .setSubCalSize(18)
                    .setContentTextSize(18)
                    .setTextColorCenter(activity.getResources().getColor(R.color.color_333333))
                    .setSelectOptions(0)
                    .setLineSpacingMultiplier(2.0f)   //设置两横线之间的间隔倍数
                    .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();


            releaseOnDismiss(commonStrPicker);
            // Links showList as the first wheel to showList2 as the second, whose entry at each
            // province index lists that province's cities.
            commonStrPicker.setPicker(showList, showList2);
            commonStrPicker.show();
        }
    }


    /**
     * Receives the chosen text and its first-level index from both pickers.
     */
    public interface CommonStrListener {
        void onCommonStrClick(String name, int position);
    }

    private void releaseOnDismiss(OptionsPickerView picker) {
        picker.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // Clears the field only if it still holds the picker being dismissed, so closing
                // an older picker does not drop a newer one built since.
                if (commonStrPicker == o) {
                    commonStrPicker = null;
                }
            }
        });
    }



}
