package com.valvorix.fireflyer;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class array {
		public static final int background=0x7f060006;
		public static final int backgroundValues=0x7f060007;
		public static final int color=0x7f060004;
		public static final int colorValues=0x7f060005;
		public static final int count=0x7f060002;
		public static final int countValues=0x7f060003;
		public static final int frame=0x7f060008;
		public static final int frameValues=0x7f060009;
		public static final int speed=0x7f060000;
		public static final int speedValues=0x7f060001;
	}
	public static final class attr {
	}
	public static final class color {
		public static final int red=0x7f070000;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f080000;
		public static final int activity_vertical_margin=0x7f080001;
	}
	public static final class drawable {
		public static final int forest2=0x7f020000;
		public static final int garden=0x7f020001;
		public static final int gloomy_forest=0x7f020002;
		public static final int houses=0x7f020003;
		public static final int ic_launcher=0x7f020004;
		public static final int lake2=0x7f020005;
		public static final int lake3=0x7f020006;
		public static final int skyline=0x7f020007;
		public static final int sprite=0x7f020008;
		public static final int tree=0x7f020009;
	}
	public static final class id {
		public static final int action_settings=0x7f0c0001;
		public static final int container=0x7f0c0000;
	}
	public static final class layout {
		public static final int activity_fire_flyer=0x7f030000;
		public static final int activity_launcher=0x7f030001;
		public static final int fragment_launcher=0x7f030002;
	}
	public static final class menu {
		public static final int fire_project=0x7f0b0000;
		public static final int landing=0x7f0b0001;
	}
	public static final class raw {
		public static final int particle_fragment_shader=0x7f050000;
		public static final int particle_vertex_shader=0x7f050001;
		public static final int texture_fragment_shader=0x7f050002;
		public static final int texture_vertex_shader=0x7f050003;
	}
	public static final class string {
		public static final int action_settings=0x7f090001;
		public static final int app_name=0x7f090000;
		public static final int hello_world=0x7f090002;
		public static final int title_activity_landing=0x7f090003;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0a0000;
		public static final int AppTheme=0x7f0a0001;
	}
	public static final class xml {
		public static final int preferences=0x7f040000;
		public static final int wallpaper=0x7f040001;
	}
}
