package com.dramevan.utils;

public final class R {

    private R() {}

    public static final class attr {

        public static int dialogView = 2130968980;

        public static int itemView = 2130969221;

        private attr() {}
    }

    public static final class color {

        public static int checked = 2131099723;

        public static int dimmed = 2131099770;

        private color() {}
    }

    public static final class dimen {

        public static int activity_margin = 2131165267;

        public static int button_text_size = 2131165276;

        public static int chronometer_text_size = 2131165281;

        public static int edit_text_padding = 2131165352;

        public static int edit_text_size = 2131165353;

        public static int fragment_margin = 2131165361;

        public static int header_text_size = 2131165365;

        public static int hint_text_size = 2131165374;

        public static int item_margin = 2131165377;

        public static int item_text_size = 2131165378;

        public static int main_text_size = 2131165747;

        public static int min_width = 2131165796;

        public static int progress_dialog_text_size = 2131166022;

        public static int snack_bar_text_size = 2131166027;

        public static int subtitle_text_size = 2131166040;

        public static int title_text_size = 2131166060;

        private dimen() {}
    }

    public static final class drawable {

        public static int divider_horizontal = 2131230867;

        public static int divider_vertical = 2131230872;

        public static int selector_checked_item = 2131231035;

        public static int shape_checked = 2131231061;

        private drawable() {}
    }

    public static final class id {

        public static int appBarLayout = 2131296353;

        public static int button_accept = 2131296380;

        public static int button_cancel = 2131296390;

        public static int buttons = 2131296413;

        public static int container_list_headers = 2131296459;

        public static int container_preference = 2131296460;

        public static int coordinatorLayout = 2131296466;

        public static int edit_text = 2131296523;

        public static int layout_container = 2131296647;

        public static int radioButton = 2131296899;

        public static int recyclerView = 2131296903;

        public static int switchWidget = 2131297011;

        public static int textView = 2131297086;

        public static int text_view_message = 2131297108;

        public static int text_view_title = 2131297126;

        public static int toolBar = 2131297154;

        private id() {}
    }

    public static final class layout {

        public static int activity_preferences = 2131492906;

        public static int activity_toolbar = 2131492914;

        public static int dialog_alert = 2131492932;

        public static int dialog_container = 2131492933;

        public static int dialog_edit_text = 2131492934;

        public static int dialog_list_preference = 2131492935;

        public static int fragment_progress = 2131492952;

        public static int item_list_preference = 2131492966;

        public static int item_preference_category = 2131492969;

        public static int layout_preference = 2131493027;

        public static int layout_preference_category = 2131493028;

        public static int layout_preference_dialog_edit_text = 2131493029;

        public static int layout_preference_switch = 2131493030;

        private layout() {}
    }

    public static final class string {

        public static int accept = 2131820581;

        public static int attention = 2131820613;

        public static int cancel = 2131820645;

        public static int close = 2131820661;

        public static int connection_error = 2131820675;

        public static int error = 2131820724;

        public static int loading = 2131820795;

        private string() {}
    }

    public static final class style {

        public static int PreferenceCategoryStyle = 2131886426;

        public static int PreferenceFragmentListStyle = 2131886432;

        public static int PreferenceStyle = 2131886433;

        public static int PreferenceTheme = 2131886435;

        public static int Preference_DialogPreferenceStyle = 2131886409;

        public static int Preference_SwitchPreferenceCompatStyle = 2131886424;

        private style() {}
    }

    public static final class styleable {

        public static int DialogPreference_android_dialogIcon;

        public static int DialogPreference_android_dialogMessage;

        public static int DialogPreference_android_dialogTitle;

        public static int DialogPreference_android_dialogLayout;

        public static int DialogPreference_android_negativeButtonText;

        public static int DialogPreference_android_positiveButtonText;

        public static int DialogPreference_dialogIcon;

        public static int DialogPreference_dialogLayout;

        public static int DialogPreference_dialogMessage;

        public static int DialogPreference_dialogTitle;

        public static int DialogPreference_dialogView;

        public static int DialogPreference_negativeButtonText;

        public static int DialogPreference_positiveButtonText;

        public static int ListPreference_android_entries;

        public static int ListPreference_android_entryValues;

        public static int ListPreference_entries;

        public static int ListPreference_entryValues;

        public static int ListPreference_itemView;

        public static int ListPreference_useSimpleSummaryProvider;

        public static int[] DialogPreference = {
            16843250,
            16843251,
            16843252,
            16843253,
            16843254,
            16843255,
            2130968973,
            2130968974,
            2130968975,
            2130968979,
            R.attr.dialogView,
            2130969476,
            2130969533
        };

        public static int[] ListPreference = {
            16842930,
            16843256,
            2130969035,
            2130969036,
            R.attr.itemView,
            2130969883
        };

        static {
            DialogPreference_android_dialogTitle = 0;
            DialogPreference_android_dialogMessage = 1;
            DialogPreference_android_dialogIcon = 2;
            DialogPreference_android_positiveButtonText = 3;
            DialogPreference_android_negativeButtonText = 4;
            DialogPreference_android_dialogLayout = 5;
            DialogPreference_dialogIcon = 6;
            DialogPreference_dialogLayout = 7;
            DialogPreference_dialogMessage = 8;
            DialogPreference_dialogTitle = 9;
            DialogPreference_dialogView = 10;
            DialogPreference_negativeButtonText = 11;
            DialogPreference_positiveButtonText = 12;
            ListPreference_android_entries = 0;
            ListPreference_android_entryValues = 1;
            ListPreference_entries = 2;
            ListPreference_entryValues = 3;
            ListPreference_itemView = 4;
            ListPreference_useSimpleSummaryProvider = 5;
        }

        private styleable() {}
    }
}
