package com.lanritra.libs_channel;

public final class R
{
	private R()
	{
	}

	public static final class dimen
	{
		private dimen()
		{
		}

		public static final int activity_horizontal_margin = 2130903158;
	}

	public static final class drawable
	{
		private drawable()
		{
		}

		public static final int ic_launcher = 2130837504;
		public static final int pgame_privacy_border = 2130968829;
		public static final int pgame_privacy_btn = 2130968830;
	}

	public static final class id
	{
		private id()
		{
		}

		public static final int pgame_chat_message = 2131034556;
		public static final int pgame_chat_ok = 2131034557;
		public static final int pgame_chat_title = 2131034558;
		public static final int pgame_pri_agree = 2131034559;
		public static final int pgame_pri_disagree = 2131034560;
		public static final int pgame_pri_message = 2131034561;
		public static final int pgame_pri_title = 2131034562;
	}

	public static final class layout
	{
		private layout()
		{
		}

		public static final int pgame_chat_show = 2131165309;
		public static final int pgame_privacy_show = 2131165310;
	}

	public static final class string
	{
		private string()
		{
		}

		public static final int com_game_channel = 2131230898;
		public static final int com_game_chat_id = 2131230899;
		public static final int com_game_name = 2131230900;
		public static final int com_game_pvc = 2131230901;
		public static final int com_game_token = 2131230902;
		public static final int com_game_version = 2131230903;
		public static final int com_pakage_num = 2131230904;

		public static final int domain_host = 2131230905;

		public static final int pgame_sdk_error_default = 2131230906;
		public static final int qy_game_id = 2131230907;
	}

	public static final class style
	{
		private style()
		{
		}

		public static final int AppBaseTheme = 2131296599;
		public static final int AppTheme = 2131296600;
		public static final int pgame_privacy_style = 2131296601;
	}
}
