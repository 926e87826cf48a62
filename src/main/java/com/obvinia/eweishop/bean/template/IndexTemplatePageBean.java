/*
 * Describes the form fields of a template page as nested classes: PageBean and ContentBean declare
 * no fields and only group DateBean (one form field) and ParamsBean (a pair of strings). The outer
 * class gives BaseResponse no type argument, so none of these is its data type. Every field is
 * private and read through a getter; boolean getters are named is plus the field name.
 */
package com.obvinia.eweishop.bean.template;

import com.easy.module.net.BaseResponse;

import java.util.List;

/**
 * 模板页面，表单组件的字段(DateBean)与参数(ParamsBean)
 */
public class IndexTemplatePageBean extends BaseResponse {

    /**
     * Declares no fields; it only nests ContentBean.
     */
    public static class PageBean {

        /**
         * Declares no fields; it only nests DateBean and ParamsBean.
         */
        public static class ContentBean {

            /**
             * One form field: id, type, labels, a required flag, placeholders, value lists,
             * default-value settings, an area flag and an int max.
             */
            public static class DateBean {
                private String id;
                private String type;
                private String title;
                private String text;
                private boolean required;
                private String placeholder;
                /**
                 * The start and end fields mirror placeholder, defaultValueType and
                 * showDefaultValue as separate pairs; nothing here links them.
                 */
                private String startPlaceholder;
                private String endPlaceholder;
                /**
                 * value, options and defaultValue are all lists of strings, so even a single value
                 * is held as a one-element list.
                 */
                private List<String> value;
                private List<String> options;
                private List<String> defaultValue;
                private int defaultValueType;
                private boolean showDefaultValue;
                private int startDefaultValueType;
                private int endDefaultValueType;
                private boolean showStartDefaultValue;
                private boolean showEndDefaultValue;
                private boolean hasArea;
                /**
                 * No bound is enforced here; when never assigned, it reads as 0.
                 */
                private int max;

                public String getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public String getTitle() {
                    return title;
                }

                public String getText() {
                    return text;
                }

                public boolean isRequired() {
                    return required;
                }

                public String getPlaceholder() {
                    return placeholder;
                }

                public String getStartPlaceholder() {
                    return startPlaceholder;
                }

                public String getEndPlaceholder() {
                    return endPlaceholder;
                }

                public List<String> getValue() {
                    return value;
                }

                public List<String> getOptions() {
                    return options;
                }

                public List<String> getDefaultValue() {
                    return defaultValue;
                }

                public int getDefaultValueType() {
                    return defaultValueType;
                }

                public boolean isShowDefaultValue() {
                    return showDefaultValue;
                }

                public int getStartDefaultValueType() {
                    return startDefaultValueType;
                }

                public int getEndDefaultValueType() {
                    return endDefaultValueType;
                }

                public boolean isShowStartDefaultValue() {
                    return showStartDefaultValue;
                }

                public boolean isShowEndDefaultValue() {
                    return showEndDefaultValue;
                }

                public boolean isHasArea() {
                    return hasArea;
                }

                public int getMax() {
                    return max;
                }
            }

            /**
             * Two strings, edit and reserve, read through getters.
             */
            public static class ParamsBean {
                private String edit;
                private String reserve;

                public String getEdit() {
                    return edit;
                }

                public String getReserve() {
                    return reserve;
                }
            }
        }
    }
}
