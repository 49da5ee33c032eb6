/*
 * Holds fixed int tables: each public static final array lists hex constants in strictly ascending
 * order, with no value repeated inside one table. No method here reads or writes them. Any reader
 * that picks an entry by position depends on the current order, so inserting or removing a value
 * shifts every later index in that table. Many values recur across tables, but each table is its
 * own array object, so editing one never changes another. final fixes only the reference: any code
 * can still overwrite an element, and every other reader of that array then sees the new value.
 */
package com.quarenia.videodownloader;

public final class StyleableAttrs {
  /**
   * 29 entries, so valid indices run from 0 to 28. The run 0x7f03006e to 0x7f030073, and the
   * values 0x7f030113, 0x7f03012c, 0x7f030156 and 0x7f030185, also appear in Toolbar in the same
   * relative order. Their indices still differ between the two tables.
   */
  public static final int[] ActionBar = {
      0x7f030031,
      0x7f030032,
      0x7f030033,
      0x7f03006e,
      0x7f03006f,
      0x7f030070,
      0x7f030071,
      0x7f030072,
      0x7f030073,
      0x7f03007b,
      0x7f030080,
      0x7f030081,
      0x7f03008c,
      0x7f0300b0,
      0x7f0300b1,
      0x7f0300b5,
      0x7f0300b6,
      0x7f0300b7,
      0x7f0300be,
      0x7f0300c4,
      0x7f030113,
      0x7f03011c,
      0x7f03012c,
      0x7f030130,
      0x7f030131,
      0x7f030156,
      0x7f030159,
      0x7f030185,
      0x7f03018f
  };

  /**
   * Single entry, so only index 0 is valid. The same value, 0x010100b3, is also the first entry of
   * CoordinatorLayout_Layout and of LinearLayoutCompat_Layout.
   */
  public static final int[] ActionBarLayout = {
      0x010100b3
  };

  /**
   * Single entry. 0x0101013f also appears in ConstraintLayout_Layout and ConstraintSet.
   */
  public static final int[] ActionMenuItemView = {
      0x0101013f
  };

  /**
   * Empty, with length 0. A loop over it runs no iterations, and reading index 0 throws
   * ArrayIndexOutOfBoundsException instead of yielding a default.
   */
  public static final int[] ActionMenuView = {
  };

  /**
   * Five of its six values also occur in ActionBar. 0x7f030058 is the only one that does not.
   */
  public static final int[] ActionMode = {
      0x7f030031,
      0x7f030032,
      0x7f030058,
      0x7f0300b0,
      0x7f030159,
      0x7f03018f
  };

  public static final int[] ActivityChooserView = {
      0x7f030090,
      0x7f0300bf
  };

  /**
   * 0x010100f2, the first entry, is shared with TabItem and ViewStubCompat.
   */
  public static final int[] AlertDialog = {
      0x010100f2,
      0x7f030048,
      0x7f030049,
      0x7f03010a,
      0x7f03010b,
      0x7f030119,
      0x7f030146,
      0x7f030147
  };

  /**
   * Holds the same six values, in the same order, as StateListDrawable, but it is a separate array
   * object. Comparing the two with == gives false while Arrays.equals gives true, and a write to
   * one leaves the other unchanged.
   */
  public static final int[] AnimatedStateListDrawableCompat = {
      0x0101011c,
      0x01010194,
      0x01010195,
      0x01010196,
      0x0101030c,
      0x0101030d
  };

  /**
   * 0x01010199 also appears in AnimatedStateListDrawableTransition and StateListDrawableItem, each
   * time at index 0 or 1 depending on the table.
   */
  public static final int[] AnimatedStateListDrawableItem = {
      0x010100d0,
      0x01010199
  };

  public static final int[] AnimatedStateListDrawableTransition = {
      0x01010199,
      0x01010449,
      0x0101044a,
      0x0101044b
  };

  /**
   * 0x7f03008c appears here and in five other tables: ActionBar, BottomNavigationView,
   * FloatingActionButton, NavigationView and SnackbarLayout. Changing that value means editing
   * each of them.
   */
  public static final int[] AppBarLayout = {
      0x010100d4,
      0x0101048f,
      0x01010540,
      0x7f03008c,
      0x7f030091
  };

  public static final int[] AppBarLayoutStates = {
      0x7f030150,
      0x7f030151
  };

  public static final int[] AppBarLayout_Layout = {
      0x7f030105,
      0x7f030106
  };

  public static final int[] AppCompatImageView = {
      0x01010119,
      0x7f03014d,
      0x7f030183,
      0x7f030184
  };

  public static final int[] AppCompatSeekBar = {
      0x01010142,
      0x7f030180,
      0x7f030181,
      0x7f030182
  };

  /**
   * Shares its first entry, 0x01010034, with AppCompatTextView. Beyond that the two tables
   * diverge, so index 1 means different values in each.
   */
  public static final int[] AppCompatTextHelper = {
      0x01010034,
      0x0101016d,
      0x0101016e,
      0x0101016f,
      0x01010170,
      0x01010392,
      0x01010393
  };

  public static final int[] AppCompatTextView = {
      0x01010034,
      0x7f03002c,
      0x7f03002d,
      0x7f03002e,
      0x7f03002f,
      0x7f030030,
      0x7f0300a0,
      0x7f0300a2,
      0x7f0300c8,
      0x7f030107,
      0x7f03016f
  };

  /**
   * The largest table, with 121 entries. Index 0 holds 0x01010057 and index 1 holds 0x010100ae.
   * From index 2 the entries run 0x7f030000 up to 0x7f03000c at index 14, then skip 0x7f03000d
   * (that value sits in MenuItem), so index 15 holds 0x7f03000e. Because of such gaps, an index
   * cannot be derived by subtracting 0x7f030000 from a value.
   */
  public static final int[] AppCompatTheme = {
      0x01010057,
      0x010100ae,
      0x7f030000,
      0x7f030001,
      0x7f030002,
      0x7f030003,
      0x7f030004,
      0x7f030005,
      0x7f030006,
      0x7f030007,
      0x7f030008,
      0x7f030009,
      0x7f03000a,
      0x7f03000b,
      0x7f03000c,
      0x7f03000e,
      0x7f03000f,
      0x7f030010,
      0x7f030011,
      0x7f030012,
      0x7f030013,
      0x7f030014,
      0x7f030015,
      0x7f030016,
      0x7f030017,
      0x7f030018,
      0x7f030019,
      0x7f03001a,
      0x7f03001b,
      0x7f03001c,
      0x7f03001d,
      0x7f03001e,
      0x7f030021,
      0x7f030022,
      0x7f030023,
      0x7f030024,
      0x7f030025,
      0x7f03002b,
      0x7f03003f,
      0x7f030042,
      0x7f030043,
      0x7f030044,
      0x7f030045,
      0x7f030046,
      0x7f03004b,
      0x7f03004c,
      0x7f030050,
      0x7f030051,
      0x7f03005e,
      0x7f03005f,
      0x7f030060,
      0x7f030061,
      0x7f030062,
      0x7f030063,
      0x7f030064,
      0x7f030065,
      0x7f030066,
      0x7f030068,
      0x7f030075,
      0x7f03007d,
      0x7f03007e,
      0x7f03007f,
      0x7f030082,
      0x7f030084,
      0x7f030087,
      0x7f030088,
      0x7f030089,
      0x7f03008a,
      0x7f03008b,
      0x7f0300b5,
      0x7f0300bd,
      0x7f030108,
      0x7f030109,
      0x7f03010c,
      0x7f03010d,
      0x7f03010e,
      0x7f03010f,
      0x7f030110,
      0x7f030111,
      0x7f030112,
      0x7f030123,
      0x7f030124,
      0x7f030125,
      0x7f03012b,
      0x7f03012d,
      0x7f030134,
      0x7f030135,
      0x7f030136,
      0x7f030137,
      0x7f03013f,
      0x7f030140,
      0x7f030141,
      0x7f030142,
      0x7f03014a,
      0x7f03014b,
      0x7f03015d,
      0x7f030170,
      0x7f030171,
      0x7f030172,
      0x7f030173,
      0x7f030174,
      0x7f030175,
      0x7f030176,
      0x7f030177,
      0x7f030178,
      0x7f03017a,
      0x7f030191,
      0x7f030192,
      0x7f030193,
      0x7f030194,
      0x7f03019b,
      0x7f03019d,
      0x7f03019e,
      0x7f03019f,
      0x7f0301a0,
      0x7f0301a1,
      0x7f0301a2,
      0x7f0301a3,
      0x7f0301a4,
      0x7f0301a5,
      0x7f0301a6
  };

  public static final int[] BottomNavigationView = {
      0x7f03008c,
      0x7f0300c2,
      0x7f0300c3,
      0x7f0300c6,
      0x7f030118
  };

  /**
   * Holds 0x7f03003a, 0x7f03003c and 0x7f03003d. The value between them, 0x7f03003b, is the single
   * entry of ScrollingViewBehavior_Layout.
   */
  public static final int[] BottomSheetBehavior_Layout = {
      0x7f03003a,
      0x7f03003c,
      0x7f03003d
  };

  public static final int[] ButtonBarLayout = {
      0x7f030026
  };

  /**
   * 16 entries. 0x7f030185 is also found in ActionBar and Toolbar.
   */
  public static final int[] CollapsingToolbarLayout = {
      0x7f03005b,
      0x7f03005c,
      0x7f030074,
      0x7f030092,
      0x7f030093,
      0x7f030094,
      0x7f030095,
      0x7f030096,
      0x7f030097,
      0x7f030098,
      0x7f03013b,
      0x7f03013c,
      0x7f030153,
      0x7f030185,
      0x7f030186,
      0x7f030190
  };

  public static final int[] CollapsingToolbarLayout_Layout = {
      0x7f0300ce,
      0x7f0300cf
  };

  /**
   * 0x010101a5 also opens GradientColorItem, and 0x0101031f also appears in ConstraintSet.
   */
  public static final int[] ColorStateListItem = {
      0x010101a5,
      0x0101031f,
      0x7f030027
  };

  public static final int[] CompoundButton = {
      0x01010107,
      0x7f03004d,
      0x7f03004e
  };

  /**
   * 60 entries. The long run from 0x7f0300d0 to 0x7f030101 skips 0x7f0300f9, which belongs to
   * CoordinatorLayout_Layout. So every entry after 0x7f0300f8 sits one position lower than a
   * straight count from 0x7f0300d0 would give.
   */
  public static final int[] ConstraintLayout_Layout = {
      0x010100c4,
      0x0101011f,
      0x01010120,
      0x0101013f,
      0x01010140,
      0x7f030037,
      0x7f030038,
      0x7f03004f,
      0x7f03006a,
      0x7f03006b,
      0x7f0300d0,
      0x7f0300d1,
      0x7f0300d2,
      0x7f0300d3,
      0x7f0300d4,
      0x7f0300d5,
      0x7f0300d6,
      0x7f0300d7,
      0x7f0300d8,
      0x7f0300d9,
      0x7f0300da,
      0x7f0300db,
      0x7f0300dc,
      0x7f0300dd,
      0x7f0300de,
      0x7f0300df,
      0x7f0300e0,
      0x7f0300e1,
      0x7f0300e2,
      0x7f0300e3,
      0x7f0300e4,
      0x7f0300e5,
      0x7f0300e6,
      0x7f0300e7,
      0x7f0300e8,
      0x7f0300e9,
      0x7f0300ea,
      0x7f0300eb,
      0x7f0300ec,
      0x7f0300ed,
      0x7f0300ee,
      0x7f0300ef,
      0x7f0300f0,
      0x7f0300f1,
      0x7f0300f2,
      0x7f0300f3,
      0x7f0300f4,
      0x7f0300f5,
      0x7f0300f6,
      0x7f0300f7,
      0x7f0300f8,
      0x7f0300fa,
      0x7f0300fb,
      0x7f0300fc,
      0x7f0300fd,
      0x7f0300fe,
      0x7f0300ff,
      0x7f030100,
      0x7f030101,
      0x7f030104
  };

  public static final int[] ConstraintLayout_placeholder = {
      0x7f03006c,
      0x7f03008d
  };

  /**
   * 80 entries. It shares the 0x7f0300d0 to 0x7f030101 run with ConstraintLayout_Layout, but it
   * has 27 leading 0x0101 values against 5 there, and it lacks 0x7f03006a. As a result, 0x7f0300d0
   * is at index 31 here but at index 10 in ConstraintLayout_Layout, so indices from one table must
   * not be used on the other.
   */
  public static final int[] ConstraintSet = {
      0x010100c4,
      0x010100d0,
      0x010100dc,
      0x010100f4,
      0x010100f5,
      0x010100f7,
      0x010100f8,
      0x010100f9,
      0x010100fa,
      0x0101011f,
      0x01010120,
      0x0101013f,
      0x01010140,
      0x0101031f,
      0x01010320,
      0x01010321,
      0x01010322,
      0x01010323,
      0x01010324,
      0x01010325,
      0x01010326,
      0x01010327,
      0x01010328,
      0x010103b5,
      0x010103b6,
      0x010103fa,
      0x01010440,
      0x7f030037,
      0x7f030038,
      0x7f03004f,
      0x7f03006b,
      0x7f0300d0,
      0x7f0300d1,
      0x7f0300d2,
      0x7f0300d3,
      0x7f0300d4,
      0x7f0300d5,
      0x7f0300d6,
      0x7f0300d7,
      0x7f0300d8,
      0x7f0300d9,
      0x7f0300da,
      0x7f0300db,
      0x7f0300dc,
      0x7f0300dd,
      0x7f0300de,
      0x7f0300df,
      0x7f0300e0,
      0x7f0300e1,
      0x7f0300e2,
      0x7f0300e3,
      0x7f0300e4,
      0x7f0300e5,
      0x7f0300e6,
      0x7f0300e7,
      0x7f0300e8,
      0x7f0300e9,
      0x7f0300ea,
      0x7f0300eb,
      0x7f0300ec,
      0x7f0300ed,
      0x7f0300ee,
      0x7f0300ef,
      0x7f0300f0,
      0x7f0300f1,
      0x7f0300f2,
      0x7f0300f3,
      0x7f0300f4,
      0x7f0300f5,
      0x7f0300f6,
      0x7f0300f7,
      0x7f0300f8,
      0x7f0300fa,
      0x7f0300fb,
      0x7f0300fc,
      0x7f0300fd,
      0x7f0300fe,
      0x7f0300ff,
      0x7f030100,
      0x7f030101
  };

  public static final int[] CoordinatorLayout = {
      0x7f0300c7,
      0x7f030152
  };

  /**
   * Holds 0x7f0300f9, the value missing from the run in ConstraintLayout_Layout and ConstraintSet.
   */
  public static final int[] CoordinatorLayout_Layout = {
      0x010100b3,
      0x7f0300cb,
      0x7f0300cc,
      0x7f0300cd,
      0x7f0300f9,
      0x7f030102,
      0x7f030103
  };

  public static final int[] DesignTheme = {
      0x7f030040,
      0x7f030041,
      0x7f030179
  };

  public static final int[] DrawerArrowToggle = {
      0x7f030029,
      0x7f03002a,
      0x7f030036,
      0x7f03005d,
      0x7f030085,
      0x7f0300ad,
      0x7f030149,
      0x7f03017c
  };

  /**
   * 0x7f030034 and 0x7f030035 also appear, adjacent, in ViewBackgroundHelper.
   */
  public static final int[] FloatingActionButton = {
      0x7f030034,
      0x7f030035,
      0x7f03003e,
      0x7f03008c,
      0x7f030099,
      0x7f03009a,
      0x7f03012f,
      0x7f030139,
      0x7f03019a
  };

  public static final int[] FloatingActionButton_Behavior_Layout = {
      0x7f030039
  };

  /**
   * Six consecutive values, 0x7f0300a3 to 0x7f0300a8, so index i holds 0x7f0300a3 + i.
   * FontFamilyFont carries on from 0x7f0300a9.
   */
  public static final int[] FontFamily = {
      0x7f0300a3,
      0x7f0300a4,
      0x7f0300a5,
      0x7f0300a6,
      0x7f0300a7,
      0x7f0300a8
  };

  public static final int[] FontFamilyFont = {
      0x01010532,
      0x01010533,
      0x0101053f,
      0x0101056f,
      0x01010570,
      0x7f0300a1,
      0x7f0300a9,
      0x7f0300aa,
      0x7f0300ab,
      0x7f030199
  };

  public static final int[] ForegroundLinearLayout = {
      0x01010109,
      0x01010200,
      0x7f0300ac
  };

  public static final int[] GradientColor = {
      0x0101019d,
      0x0101019e,
      0x010101a1,
      0x010101a2,
      0x010101a3,
      0x010101a4,
      0x01010201,
      0x0101020b,
      0x01010510,
      0x01010511,
      0x01010512,
      0x01010513
  };

  public static final int[] GradientColorItem = {
      0x010101a5,
      0x01010514
  };

  /**
   * Its only value, 0x010100c4, is also the first entry of ConstraintLayout_Layout, ConstraintSet
   * and RecyclerView, and the second entry of LinearLayoutCompat.
   */
  public static final int[] LinearConstraintLayout = {
      0x010100c4
  };

  public static final int[] LinearLayoutCompat = {
      0x010100af,
      0x010100c4,
      0x01010126,
      0x01010127,
      0x01010128,
      0x7f030081,
      0x7f030083,
      0x7f030117,
      0x7f030144
  };

  public static final int[] LinearLayoutCompat_Layout = {
      0x010100b3,
      0x010100f4,
      0x010100f5,
      0x01010181
  };

  public static final int[] ListPopupWindow = {
      0x010102ac,
      0x010102ad
  };

  public static final int[] LoadingImageView = {
      0x7f030052,
      0x7f0300bb,
      0x7f0300bc
  };

  /**
   * Its first five values also occur in MenuItem. The last, 0x010101e0, does not, and MenuItem
   * goes straight from 0x010101df to 0x010101e1.
   */
  public static final int[] MenuGroup = {
      0x0101000e,
      0x010100d0,
      0x01010194,
      0x010101de,
      0x010101df,
      0x010101e0
  };

  public static final int[] MenuItem = {
      0x01010002,
      0x0101000e,
      0x010100d0,
      0x01010106,
      0x01010194,
      0x010101de,
      0x010101df,
      0x010101e1,
      0x010101e2,
      0x010101e3,
      0x010101e4,
      0x010101e5,
      0x0101026f,
      0x7f03000d,
      0x7f03001f,
      0x7f030020,
      0x7f030028,
      0x7f03006d,
      0x7f0300b8,
      0x7f0300b9,
      0x7f03011d,
      0x7f030143,
      0x7f030195
  };

  public static final int[] MenuView = {
      0x010100ae,
      0x0101012c,
      0x0101012d,
      0x0101012e,
      0x0101012f,
      0x01010130,
      0x01010131,
      0x7f03012e,
      0x7f030154
  };

  /**
   * Shares 0x7f03008c, 0x7f0300c2, 0x7f0300c3, 0x7f0300c6 and 0x7f030118 with
   * BottomNavigationView. It also adds 0x7f0300c5, which BottomNavigationView lacks.
   */
  public static final int[] NavigationView = {
      0x010100d4,
      0x010100dd,
      0x0101011f,
      0x7f03008c,
      0x7f0300af,
      0x7f0300c2,
      0x7f0300c3,
      0x7f0300c5,
      0x7f0300c6,
      0x7f030118
  };

  public static final int[] PopupWindow = {
      0x01010176,
      0x010102c9,
      0x7f03011e
  };

  public static final int[] PopupWindowBackgroundState = {
      0x7f03014f
  };

  public static final int[] RecycleListView = {
      0x7f03011f,
      0x7f030122
  };

  public static final int[] RecyclerView = {
      0x010100c4,
      0x010100f1,
      0x7f03009b,
      0x7f03009c,
      0x7f03009d,
      0x7f03009e,
      0x7f03009f,
      0x7f0300ca,
      0x7f030138,
      0x7f030148,
      0x7f03014e
  };

  /**
   * Four consecutive values, 0x7f030053 to 0x7f030056, none of which appears in any other table
   * here.
   */
  public static final int[] RoundImageView = {
      0x7f030053,
      0x7f030054,
      0x7f030055,
      0x7f030056
  };

  public static final int[] ScrimInsetsFrameLayout = {
      0x7f0300c0
  };

  public static final int[] ScrollingViewBehavior_Layout = {
      0x7f03003b
  };

  public static final int[] SearchView = {
      0x010100da,
      0x0101011f,
      0x01010220,
      0x01010264,
      0x7f030057,
      0x7f030069,
      0x7f03007c,
      0x7f0300ae,
      0x7f0300ba,
      0x7f0300c9,
      0x7f030132,
      0x7f030133,
      0x7f03013d,
      0x7f03013e,
      0x7f030155,
      0x7f03015a,
      0x7f03019c
  };

  public static final int[] SignInButton = {
      0x7f03004a,
      0x7f030067,
      0x7f03013a
  };

  public static final int[] SnackbarLayout = {
      0x0101011f,
      0x7f03008c,
      0x7f030115
  };

  /**
   * 0x01010176 is shared with PopupWindow, and 0x7f03012c is shared with ActionBar and Toolbar.
   */
  public static final int[] Spinner = {
      0x010100b2,
      0x01010176,
      0x0101017b,
      0x01010262,
      0x7f03012c
  };

  public static final int[] StateListDrawable = {
      0x0101011c,
      0x01010194,
      0x01010195,
      0x01010196,
      0x0101030c,
      0x0101030d
  };

  public static final int[] StateListDrawableItem = {
      0x01010199
  };

  /**
   * 0x01010142 also appears in AppCompatSeekBar.
   */
  public static final int[] SwitchCompat = {
      0x01010124,
      0x01010125,
      0x01010142,
      0x7f030145,
      0x7f03014c,
      0x7f03015b,
      0x7f03015c,
      0x7f03015e,
      0x7f03017d,
      0x7f03017e,
      0x7f03017f,
      0x7f030196,
      0x7f030197,
      0x7f030198
  };

  /**
   * 0x01010002, the first entry, is also the first entry of MenuItem.
   */
  public static final int[] TabItem = {
      0x01010002,
      0x010100f2,
      0x0101014f
  };

  /**
   * 16 consecutive values with no gap, so index i holds 0x7f03015f + i. For example, index 15
   * holds 0x7f03016e. The next value, 0x7f03016f, appears in AppCompatTextView and TextAppearance.
   */
  public static final int[] TabLayout = {
      0x7f03015f,
      0x7f030160,
      0x7f030161,
      0x7f030162,
      0x7f030163,
      0x7f030164,
      0x7f030165,
      0x7f030166,
      0x7f030167,
      0x7f030168,
      0x7f030169,
      0x7f03016a,
      0x7f03016b,
      0x7f03016c,
      0x7f03016d,
      0x7f03016e
  };

  /**
   * Ends with 0x7f0300a2 and 0x7f03016f, the same two values that AppCompatTextView also carries.
   */
  public static final int[] TextAppearance = {
      0x01010095,
      0x01010096,
      0x01010097,
      0x01010098,
      0x0101009a,
      0x0101009b,
      0x01010161,
      0x01010162,
      0x01010163,
      0x01010164,
      0x010103ac,
      0x7f0300a2,
      0x7f03016f
  };

  public static final int[] TextInputLayout = {
      0x0101009a,
      0x01010150,
      0x7f030077,
      0x7f030078,
      0x7f030079,
      0x7f03007a,
      0x7f03008e,
      0x7f03008f,
      0x7f0300b2,
      0x7f0300b3,
      0x7f0300b4,
      0x7f030126,
      0x7f030127,
      0x7f030128,
      0x7f030129,
      0x7f03012a
  };

  /**
   * 29 entries, the same count as ActionBar. The contents differ, though, so an index valid for
   * both tables points at different values.
   */
  public static final int[] Toolbar = {
      0x010100af,
      0x01010140,
      0x7f030047,
      0x7f030059,
      0x7f03005a,
      0x7f03006e,
      0x7f03006f,
      0x7f030070,
      0x7f030071,
      0x7f030072,
      0x7f030073,
      0x7f030113,
      0x7f030114,
      0x7f030116,
      0x7f03011a,
      0x7f03011b,
      0x7f03012c,
      0x7f030156,
      0x7f030157,
      0x7f030158,
      0x7f030185,
      0x7f030187,
      0x7f030188,
      0x7f030189,
      0x7f03018a,
      0x7f03018b,
      0x7f03018c,
      0x7f03018d,
      0x7f03018e
  };

  /**
   * Its first entry, 0x01010000, is the smallest value in any table here. 0x010100da is shared
   * with SearchView.
   */
  public static final int[] View = {
      0x01010000,
      0x010100da,
      0x7f030120,
      0x7f030121,
      0x7f03017b
  };

  public static final int[] ViewBackgroundHelper = {
      0x010100d4,
      0x7f030034,
      0x7f030035
  };

  /**
   * 0x010100f2 is shared with AlertDialog and TabItem, and 0x010100d0 with MenuGroup, MenuItem and
   * ConstraintSet.
   */
  public static final int[] ViewStubCompat = {
      0x010100d0,
      0x010100f2,
      0x010100f3
  };
}
