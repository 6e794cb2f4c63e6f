/*
 * Fills the TextViews of a view hierarchy from the fields of plain objects. It matches each
 * TextView's resource entry name, with "tv_" removed, to a field name read by reflection. The
 * entry point gathers the TextViews under the root once, then collects each data object's fields
 * and runs the binding pass for that object. A view with no matching field falls back to a JSON
 * string held in a field named androidJsonObject. Values for ids containing "time" or "date" are
 * reformatted as dates when they are second timestamps within range.
 */
package com.velrevex.app.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * View data binding
 */
public class FindViewBindText {
    
    /**
     * View data binding
     * @param Objects  bound data source
     */
    public static void viewFindText(Activity activity, Object... Objects) {
        // Starts from the window's decor view, so every TextView in the activity's layout is a
        // candidate.
        viewFindText(activity.getWindow().getDecorView(), Objects);
    }

    public static void viewFindText(View view, Object... Objects) {
        // Objects are bound in order over the same view list, so a later object overwrites text
        // that an earlier one set for the same id.
        if (Objects == null || Objects.length <= 0)
            return;
        List<TextView> textList = getViewText(view);
        for (Object object : Objects) {
            Set<Field> fieldSet = getFields(object.getClass());
            bindText(view.getContext(), textList, fieldSet, object);
        }
    }

    /**
     * Walks the tree depth first; the root itself is never added, only its descendants, and each
     * TextView is placed before anything nested under it.
     */
    private static List<TextView> getViewText(View view) {
        List<TextView> textList = new ArrayList<TextView>();
        if (view instanceof ViewGroup) {
            ViewGroup viewgroup = (ViewGroup) view;
            for (int i = 0; i < viewgroup.getChildCount(); i++) {
                View child = viewgroup.getChildAt(i);
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    textList.add(tv);
                }
                List<TextView> _list = getViewText(child);
                textList.addAll(_list);
            }
        }
        return textList;
    }

    /**
     * getFields adds public fields, including inherited ones, and getDeclaredFields adds every
     * field declared on the class itself; the set drops fields returned by both calls.
     * setAccessible lets private fields be read.
     */
    private static Set<Field> getFields(Class<?> clazz) {
        Set<Field> fieldSet = new HashSet<Field>();
        String tag = clazz.getSimpleName() + ":";
        Field[] publicFields = clazz.getFields();
        for (Field field : publicFields) {
            field.setAccessible(true);
            fieldSet.add(field);
        }
        Field[] privateFields = clazz.getDeclaredFields();
        for (Field field : privateFields) {
            field.setAccessible(true);
            fieldSet.add(field);
        }
        return fieldSet;
    }

    private static void bindText(Context context, List<TextView> textList, Set<Field> fieldSet, Object object) {
        Resources rh = context.getResources();

        for (TextView v : textList) {
            String id = null;
            // Any exception while handling this view is swallowed, such as a missing JSON key or a
            // non-numeric timestamp, and the loop moves on to the next view.
            try {
                int ii = v.getId();
                // replace removes every "tv_", so the entry name "tv_user_name" looks for a field
                // named "user_name". A view without a resource id makes this lookup throw, and the
                // catch skips that view.
                id = rh.getResourceEntryName(ii).replace("tv_", "");
                boolean find = false;
                for (Field field : fieldSet) {
                    if (TextUtils.equals(field.getName(), id)) {
                        find = true;
                        Object result = field.get(object);
                        // A matched field that is null leaves the view's text untouched but still
                        // counts as found, so the JSON fallback is not tried.
                        if (result != null) {
                            v.setText(String.valueOf(result));
                        }
                    }
                }
                if (!find) {
                    findJsonFindData(fieldSet, v, id, object);
                }
            } catch (Exception e) {
            }
        }
    }

    private static void findJsonFindData(Set<Field> fieldSet, TextView v, String id, Object object) throws Exception {
        for (Field field : fieldSet) {
            if (TextUtils.equals(field.getName(), "androidJsonObject")) {
                String jsonStr = (String) field.get(object);
                JSONObject investJasonObject = new JSONObject(jsonStr);
                // getString throws when the key is absent, which ends handling of this view in
                // bindText's catch.
                String textValue = investJasonObject.getString(id);
                v.setText(textValue);
                // Runs after setText, so if the value is not a number the raw string stays shown.
                findTimeDate(id, textValue, v);
                break;
            }
        }
    }

    private static void findTimeDate(String id, String textValue, TextView v) throws Exception {
        if(id.contains("time") || id.contains("date")) {
            Long timeLong = Long.parseLong(textValue);
            // timestamp in seconds, between 2000 and 2060
            if (timeLong > 946659661 && timeLong < 2840115661L) {
                String format = "yyyy-MM-dd HH:mm";
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                // Seconds are multiplied by 1000 to get the milliseconds Date expects, and
                // formatting uses the default time zone and locale; for example, id "create_time"
                // with the value "1500000000" is replaced by its "yyyy-MM-dd HH:mm" form.
                String string = sdf.format(new Date(timeLong * 1000L));
                v.setText(string);
            }
        }
    }
    
}
