/*
 * A plain bean, filled by field name, holding three parallel picture lists.
 */
package com.callevex.video.home.reviewing.entry;

import java.util.List;

/**
 * Answer of dis_music/get_models: three lists of named pictures.
 */
public class ModelListEntry {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Three separate fields rather than one list of lists, so each list is read through its
         * own getter and each may be null independently.
         */
        private List<ModelListBean> model_list_1;
        private List<ModelListBean> model_list_2;
        private List<ModelListBean> model_list_3;

        public List<ModelListBean> getModel_list_1() {
            return model_list_1;
        }

        public List<ModelListBean> getModel_list_2() {
            return model_list_2;
        }

        public List<ModelListBean> getModel_list_3() {
            return model_list_3;
        }

        /**
         * One picture: a display name and the url it is loaded from.
         */
        public static class ModelListBean {
            private String name;
            private String url;

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
