/*
 * Holds a table of integer key codes and modifier flag bits, plus a small mutable event object
 * that carries one key code, one modifier mask and one unicode value. The Key_ constants for keys
 * without a printable character run from 0x01000000 up to Key_unknown at 0x01ffffff, while
 * printable keys use their character code. The nonzero *_State flags each sit on a single bit
 * above that range, so they combine with each other by bitwise OR without overlap. The constructor
 * folds any number of flag arguments into the mask, and the getters and setters then read or
 * replace each field independently, with no range checks.
 */
package com.mimetec.remoteManagerClient.network.commands;

/**
 * Instances are plain mutable holders: nothing ties keyCode, metaState and unicode together, so a
 * caller can store a unicode value that does not match the key code. The constants can be used
 * without any instance.
 */
public class LinuxKeyEvent {
    /**
     * First entry of the non-printing key block; each value from here through Key_Clear at
     * 0x0100000b is one above the previous, except for the shared values noted below.
     */
    public static final int Key_Escape = 0x01000000;
    public static final int Key_Tab = 0x01000001;
    public static final int Key_Backtab = 0x01000002;
    /**
     * Key_Backspace and Key_Del share 0x01000003, so both can't be case labels in one switch, and
     * a code-to-name lookup over these fields finds two names for that value; Key_Del is not the
     * same value as Key_Delete at 0x01000007.
     */
    public static final int Key_Backspace = 0x01000003;
    public static final int Key_Del = 0x01000003;
    /**
     * Key_Return and Key_Enter2 share 0x01000004, while Key_Enter is the next value, 0x01000005,
     * so comparing against Key_Enter alone does not match a key sent as Key_Return or Key_Enter2.
     */
    public static final int Key_Return = 0x01000004;
    public static final int Key_Enter2 = 0x01000004;
    public static final int Key_Enter = 0x01000005;
    public static final int Key_Insert = 0x01000006;
    public static final int Key_Delete = 0x01000007;
    public static final int Key_Pause = 0x01000008;
    public static final int Key_Print = 0x01000009;
    public static final int Key_SysReq = 0x0100000a;
    public static final int Key_Clear = 0x0100000b;
    /**
     * Navigation keys restart at 0x01000010 after a gap from Key_Clear and run consecutively to
     * Key_PageDown at 0x01000017.
     */
    public static final int Key_Home = 0x01000010;
    public static final int Key_End = 0x01000011;
    public static final int Key_Left = 0x01000012;
    public static final int Key_Up = 0x01000013;
    public static final int Key_Right = 0x01000014;
    public static final int Key_Down = 0x01000015;
    public static final int Key_PageUp = 0x01000016;
    public static final int Key_PageDown = 0x01000017;
    /**
     * Modifier key codes name the key itself and are distinct from the *_State flag bits further
     * down; Key_Shift is 0x01000020, whereas Key_Shift_State is 0x02000000.
     */
    public static final int Key_Shift = 0x01000020;
    public static final int Key_Control = 0x01000021;
    public static final int Key_Meta = 0x01000022;
    public static final int Key_Alt = 0x01000023;
    /**
     * Key_AltGr is not numbered next to Key_Alt; it lies in the 0x010011xx block shared with the
     * input-method keys below.
     */
    public static final int Key_AltGr = 0x01001103;
    public static final int Key_CapsLock = 0x01000024;
    public static final int Key_NumLock = 0x01000025;
    public static final int Key_ScrollLock = 0x01000026;
    /**
     * Function keys are consecutive: Key_Fn equals 0x0100002F + n, so Key_F12 is 0x0100002F + 12 =
     * 0x0100003B and Key_F35 is 0x0100002F + 35 = 0x01000052.
     */
    public static final int Key_F1 = 0x01000030;
    public static final int Key_F2 = 0x01000031;
    public static final int Key_F3 = 0x01000032;
    public static final int Key_F4 = 0x01000033;
    public static final int Key_F5 = 0x01000034;
    public static final int Key_F6 = 0x01000035;
    public static final int Key_F7 = 0x01000036;
    public static final int Key_F8 = 0x01000037;
    public static final int Key_F9 = 0x01000038;
    public static final int Key_F10 = 0x01000039;
    public static final int Key_F11 = 0x0100003a;
    public static final int Key_F12 = 0x0100003b;
    public static final int Key_F13 = 0x0100003c;
    public static final int Key_F14 = 0x0100003d;
    public static final int Key_F15 = 0x0100003e;
    public static final int Key_F16 = 0x0100003f;
    public static final int Key_F17 = 0x01000040;
    public static final int Key_F18 = 0x01000041;
    public static final int Key_F19 = 0x01000042;
    public static final int Key_F20 = 0x01000043;
    public static final int Key_F21 = 0x01000044;
    public static final int Key_F22 = 0x01000045;
    public static final int Key_F23 = 0x01000046;
    public static final int Key_F24 = 0x01000047;
    public static final int Key_F25 = 0x01000048;
    public static final int Key_F26 = 0x01000049;
    public static final int Key_F27 = 0x0100004a;
    public static final int Key_F28 = 0x0100004b;
    public static final int Key_F29 = 0x0100004c;
    public static final int Key_F30 = 0x0100004d;
    public static final int Key_F31 = 0x0100004e;
    public static final int Key_F32 = 0x0100004f;
    public static final int Key_F33 = 0x01000050;
    public static final int Key_F34 = 0x01000051;
    public static final int Key_F35 = 0x01000052;
    /**
     * After Key_F35 the values continue one by one from Key_Super_L at 0x01000053 to
     * Key_Direction_L at 0x01000059.
     */
    public static final int Key_Super_L = 0x01000053;
    public static final int Key_Super_R = 0x01000054;
    public static final int Key_Menu = 0x01000055;
    public static final int Key_Hyper_L = 0x01000056;
    public static final int Key_Hyper_R = 0x01000057;
    public static final int Key_Help = 0x01000058;
    public static final int Key_Direction_L = 0x01000059;
    public static final int Key_Direction_R = 0x01000060;
    /**
     * Printable keys start here and use the ASCII code of their character, so Key_Space is 0x20
     * and a key code can be compared with a character literal, for example Key_Exclam == '!'.
     */
    public static final int Key_Space = 0x20;
    /**
     * Key_Any has the same value as Key_Space, so a received 0x20 cannot be told apart as one or
     * the other.
     */
    public static final int Key_Any = Key_Space;
    public static final int Key_Exclam = 0x21;
    public static final int Key_QuoteDbl = 0x22;
    public static final int Key_NumberSign = 0x23;
    public static final int Key_Dollar = 0x24;
    public static final int Key_Percent = 0x25;
    public static final int Key_Ampersand = 0x26;
    public static final int Key_Apostrophe = 0x27;
    public static final int Key_ParenLeft = 0x28;
    public static final int Key_ParenRight = 0x29;
    public static final int Key_Asterisk = 0x2a;
    public static final int Key_Plus = 0x2b;
    public static final int Key_Comma = 0x2c;
    public static final int Key_Minus = 0x2d;
    public static final int Key_Period = 0x2e;
    public static final int Key_Slash = 0x2f;
    /**
     * Digits are consecutive from Key_0, so digit d has code Key_0 + d; Key_7 is 0x30 + 7 = 0x37,
     * the same as '7'.
     */
    public static final int Key_0 = 0x30;
    public static final int Key_1 = 0x31;
    public static final int Key_2 = 0x32;
    public static final int Key_3 = 0x33;
    public static final int Key_4 = 0x34;
    public static final int Key_5 = 0x35;
    public static final int Key_6 = 0x36;
    public static final int Key_7 = 0x37;
    public static final int Key_8 = 0x38;
    public static final int Key_9 = 0x39;
    public static final int Key_Colon = 0x3a;
    public static final int Key_Semicolon = 0x3b;
    public static final int Key_Less = 0x3c;
    public static final int Key_Equal = 0x3d;
    public static final int Key_Greater = 0x3e;
    public static final int Key_Question = 0x3f;
    public static final int Key_At = 0x40;
    /**
     * Letters use the uppercase ASCII code only: letter i, counting from zero, is Key_A + i, so M,
     * the thirteenth letter, is 0x41 + 12 = 0x4d. No constant here covers the lowercase codes.
     */
    public static final int Key_A = 0x41;
    public static final int Key_B = 0x42;
    public static final int Key_C = 0x43;
    public static final int Key_D = 0x44;
    public static final int Key_E = 0x45;
    public static final int Key_F = 0x46;
    public static final int Key_G = 0x47;
    public static final int Key_H = 0x48;
    public static final int Key_I = 0x49;
    public static final int Key_J = 0x4a;
    public static final int Key_K = 0x4b;
    public static final int Key_L = 0x4c;
    public static final int Key_M = 0x4d;
    public static final int Key_N = 0x4e;
    public static final int Key_O = 0x4f;
    public static final int Key_P = 0x50;
    public static final int Key_Q = 0x51;
    public static final int Key_R = 0x52;
    public static final int Key_S = 0x53;
    public static final int Key_T = 0x54;
    public static final int Key_U = 0x55;
    public static final int Key_V = 0x56;
    public static final int Key_W = 0x57;
    public static final int Key_X = 0x58;
    public static final int Key_Y = 0x59;
    public static final int Key_Z = 0x5a;
    public static final int Key_BracketLeft = 0x5b;
    public static final int Key_Backslash = 0x5c;
    public static final int Key_BracketRight = 0x5d;
    public static final int Key_AsciiCircum = 0x5e;
    public static final int Key_Underscore = 0x5f;
    /**
     * Key_QuoteLeft at 0x60 is followed directly by Key_BraceLeft at 0x7b, skipping the lowercase
     * letter codes 0x61 to 0x7a.
     */
    public static final int Key_QuoteLeft = 0x60;
    public static final int Key_BraceLeft = 0x7b;
    public static final int Key_Bar = 0x7c;
    public static final int Key_BraceRight = 0x7d;
    /**
     * Key_AsciiTilde at 0x7e ends the ASCII block; no constant uses 0x7f or 0x80 to 0x9f.
     */
    public static final int Key_AsciiTilde = 0x7e;
    /**
     * Latin-1 keys reuse the Unicode code point of their character, in the range 0xa0 to 0xff, so
     * Key_Agrave at 0xc0 is U+00C0. Lowercase accented letters from 0xe0 are not listed, so only
     * Key_division and Key_ydiaeresis appear above Key_ssharp at 0xdf.
     */
    public static final int Key_nobreakspace = 0x0a0;
    public static final int Key_exclamdown = 0x0a1;
    public static final int Key_cent = 0x0a2;
    public static final int Key_sterling = 0x0a3;
    public static final int Key_currency = 0x0a4;
    public static final int Key_yen = 0x0a5;
    public static final int Key_brokenbar = 0x0a6;
    public static final int Key_section = 0x0a7;
    public static final int Key_diaeresis = 0x0a8;
    public static final int Key_copyright = 0x0a9;
    public static final int Key_ordfeminine = 0x0aa;
    public static final int Key_guillemotleft = 0x0ab;
    public static final int Key_notsign = 0x0ac;
    public static final int Key_hyphen = 0x0ad;
    public static final int Key_registered = 0x0ae;
    public static final int Key_macron = 0x0af;
    public static final int Key_degree = 0x0b0;
    public static final int Key_plusminus = 0x0b1;
    public static final int Key_twosuperior = 0x0b2;
    public static final int Key_threesuperior = 0x0b3;
    public static final int Key_acute = 0x0b4;
    public static final int Key_mu = 0x0b5;
    public static final int Key_paragraph = 0x0b6;
    public static final int Key_periodcentered = 0x0b7;
    public static final int Key_cedilla = 0x0b8;
    public static final int Key_onesuperior = 0x0b9;
    public static final int Key_masculine = 0x0ba;
    public static final int Key_guillemotright = 0x0bb;
    public static final int Key_onequarter = 0x0bc;
    public static final int Key_onehalf = 0x0bd;
    public static final int Key_threequarters = 0x0be;
    public static final int Key_questiondown = 0x0bf;
    public static final int Key_Agrave = 0x0c0;
    public static final int Key_Aacute = 0x0c1;
    public static final int Key_Acircumflex = 0x0c2;
    public static final int Key_Atilde = 0x0c3;
    public static final int Key_Adiaeresis = 0x0c4;
    public static final int Key_Aring = 0x0c5;
    public static final int Key_AE = 0x0c6;
    public static final int Key_Ccedilla = 0x0c7;
    public static final int Key_Egrave = 0x0c8;
    public static final int Key_Eacute = 0x0c9;
    public static final int Key_Ecircumflex = 0x0ca;
    public static final int Key_Ediaeresis = 0x0cb;
    public static final int Key_Igrave = 0x0cc;
    public static final int Key_Iacute = 0x0cd;
    public static final int Key_Icircumflex = 0x0ce;
    public static final int Key_Idiaeresis = 0x0cf;
    public static final int Key_ETH = 0x0d0;
    public static final int Key_Ntilde = 0x0d1;
    public static final int Key_Ograve = 0x0d2;
    public static final int Key_Oacute = 0x0d3;
    public static final int Key_Ocircumflex = 0x0d4;
    public static final int Key_Otilde = 0x0d5;
    public static final int Key_Odiaeresis = 0x0d6;
    public static final int Key_multiply = 0x0d7;
    public static final int Key_Ooblique = 0x0d8;
    public static final int Key_Ugrave = 0x0d9;
    public static final int Key_Uacute = 0x0da;
    public static final int Key_Ucircumflex = 0x0db;
    public static final int Key_Udiaeresis = 0x0dc;
    public static final int Key_Yacute = 0x0dd;
    public static final int Key_THORN = 0x0de;
    public static final int Key_ssharp = 0x0df;
    public static final int Key_division = 0x0f7;
    public static final int Key_ydiaeresis = 0x0ff;
    /**
     * Input-method and compose keys occupy the 0x010011xx block. The listing is not in numeric
     * order, since Key_Mode_switch at 0x0100117e comes before Key_Kanji at 0x01001121.
     */
    public static final int Key_Multi_key = 0x01001120;
    public static final int Key_Codeinput = 0x01001137;
    public static final int Key_SingleCandidate = 0x0100113c;
    public static final int Key_MultipleCandidate = 0x0100113d;
    public static final int Key_PreviousCandidate = 0x0100113e;
    public static final int Key_Mode_switch = 0x0100117e;
    public static final int Key_Kanji = 0x01001121;
    public static final int Key_Muhenkan = 0x01001122;
    public static final int Key_Henkan = 0x01001123;
    public static final int Key_Romaji = 0x01001124;
    public static final int Key_Hiragana = 0x01001125;
    public static final int Key_Katakana = 0x01001126;
    public static final int Key_Hiragana_Katakana = 0x01001127;
    public static final int Key_Zenkaku = 0x01001128;
    public static final int Key_Hankaku = 0x01001129;
    public static final int Key_Zenkaku_Hankaku = 0x0100112a;
    public static final int Key_Touroku = 0x0100112b;
    public static final int Key_Massyo = 0x0100112c;
    public static final int Key_Kana_Lock = 0x0100112d;
    public static final int Key_Kana_Shift = 0x0100112e;
    public static final int Key_Eisu_Shift = 0x0100112f;
    public static final int Key_Eisu_toggle = 0x01001130;
    /**
     * Hangul keys start at 0x01001131 but skip 0x01001137, which belongs to Key_Codeinput above,
     * so Key_Hangul_Romaja at 0x01001136 is followed by Key_Hangul_Jeonja at 0x01001138.
     */
    public static final int Key_Hangul = 0x01001131;
    public static final int Key_Hangul_Start = 0x01001132;
    public static final int Key_Hangul_End = 0x01001133;
    public static final int Key_Hangul_Hanja = 0x01001134;
    public static final int Key_Hangul_Jamo = 0x01001135;
    public static final int Key_Hangul_Romaja = 0x01001136;
    public static final int Key_Hangul_Jeonja = 0x01001138;
    public static final int Key_Hangul_Banja = 0x01001139;
    public static final int Key_Hangul_PreHanja = 0x0100113a;
    public static final int Key_Hangul_PostHanja = 0x0100113b;
    public static final int Key_Hangul_Special = 0x0100113f;
    /**
     * Dead keys are nineteen consecutive values, from 0x01001250 to Key_Dead_Horn at 0x01001262.
     */
    public static final int Key_Dead_Grave = 0x01001250;
    public static final int Key_Dead_Acute = 0x01001251;
    public static final int Key_Dead_Circumflex = 0x01001252;
    public static final int Key_Dead_Tilde = 0x01001253;
    public static final int Key_Dead_Macron = 0x01001254;
    public static final int Key_Dead_Breve = 0x01001255;
    public static final int Key_Dead_Abovedot = 0x01001256;
    public static final int Key_Dead_Diaeresis = 0x01001257;
    public static final int Key_Dead_Abovering = 0x01001258;
    public static final int Key_Dead_Doubleacute = 0x01001259;
    public static final int Key_Dead_Caron = 0x0100125a;
    public static final int Key_Dead_Cedilla = 0x0100125b;
    public static final int Key_Dead_Ogonek = 0x0100125c;
    public static final int Key_Dead_Iota = 0x0100125d;
    public static final int Key_Dead_Voiced_Sound = 0x0100125e;
    public static final int Key_Dead_Semivoiced_Sound = 0x0100125f;
    public static final int Key_Dead_Belowdot = 0x01001260;
    public static final int Key_Dead_Hook = 0x01001261;
    public static final int Key_Dead_Horn = 0x01001262;
    /**
     * Browser, audio and media keys return to the 0x010000xx block, in groups starting at 0x61,
     * 0x70 and 0x80 with gaps between them.
     */
    public static final int Key_Back = 0x01000061;
    public static final int Key_Forward = 0x01000062;
    public static final int Key_Stop = 0x01000063;
    public static final int Key_Refresh = 0x01000064;
    public static final int Key_VolumeDown = 0x01000070;
    public static final int Key_VolumeMute = 0x01000071;
    public static final int Key_VolumeUp = 0x01000072;
    public static final int Key_BassBoost = 0x01000073;
    public static final int Key_BassUp = 0x01000074;
    public static final int Key_BassDown = 0x01000075;
    public static final int Key_TrebleUp = 0x01000076;
    public static final int Key_TrebleDown = 0x01000077;
    public static final int Key_MediaPlay = 0x01000080;
    public static final int Key_MediaStop = 0x01000081;
    public static final int Key_MediaPrevious = 0x01000082;
    public static final int Key_MediaNext = 0x01000083;
    public static final int Key_MediaRecord = 0x01000084;
    /**
     * Written without the leading zero, but 0x1000085 is the same number as 0x01000085, one above
     * Key_MediaRecord; Key_MediaTogglePlayPause likewise equals 0x01000086.
     */
    public static final int Key_MediaPause = 0x1000085;
    public static final int Key_MediaTogglePlayPause = 0x1000086;
    public static final int Key_HomePage = 0x01000090;
    public static final int Key_Favorites = 0x01000091;
    public static final int Key_Search = 0x01000092;
    public static final int Key_Standby = 0x01000093;
    public static final int Key_OpenUrl = 0x01000094;
    /**
     * Launch keys are consecutive from 0x010000a0. Key_Launch0 to Key_Launch9 are 0x010000a2 + n,
     * so Key_Launch5 is 0x010000a7, and Key_LaunchA to Key_LaunchF continue from 0x010000ac to
     * 0x010000b1.
     */
    public static final int Key_LaunchMail = 0x010000a0;
    public static final int Key_LaunchMedia = 0x010000a1;
    public static final int Key_Launch0 = 0x010000a2;
    public static final int Key_Launch1 = 0x010000a3;
    public static final int Key_Launch2 = 0x010000a4;
    public static final int Key_Launch3 = 0x010000a5;
    public static final int Key_Launch4 = 0x010000a6;
    public static final int Key_Launch5 = 0x010000a7;
    public static final int Key_Launch6 = 0x010000a8;
    public static final int Key_Launch7 = 0x010000a9;
    public static final int Key_Launch8 = 0x010000aa;
    public static final int Key_Launch9 = 0x010000ab;
    public static final int Key_LaunchA = 0x010000ac;
    public static final int Key_LaunchB = 0x010000ad;
    public static final int Key_LaunchC = 0x010000ae;
    public static final int Key_LaunchD = 0x010000af;
    public static final int Key_LaunchE = 0x010000b0;
    public static final int Key_LaunchF = 0x010000b1;
    /**
     * From here each value is one above the one before, through Key_ChannelDown at 0x01000119, so
     * Key_LaunchG and Key_LaunchH sit at 0x0100010e and 0x0100010f inside this run rather than
     * right after Key_LaunchF.
     */
    public static final int Key_MonBrightnessUp = 0x010000b2;
    public static final int Key_MonBrightnessDown = 0x010000b3;
    public static final int Key_KeyboardLightOnOff = 0x010000b4;
    public static final int Key_KeyboardBrightnessUp = 0x010000b5;
    public static final int Key_KeyboardBrightnessDown = 0x010000b6;
    public static final int Key_PowerOff = 0x010000b7;
    public static final int Key_WakeUp = 0x010000b8;
    public static final int Key_Eject = 0x010000b9;
    public static final int Key_ScreenSaver = 0x010000ba;
    public static final int Key_WWW = 0x010000bb;
    public static final int Key_Memo = 0x010000bc;
    public static final int Key_LightBulb = 0x010000bd;
    public static final int Key_Shop = 0x010000be;
    public static final int Key_History = 0x010000bf;
    public static final int Key_AddFavorite = 0x010000c0;
    public static final int Key_HotLinks = 0x010000c1;
    public static final int Key_BrightnessAdjust = 0x010000c2;
    public static final int Key_Finance = 0x010000c3;
    public static final int Key_Community = 0x010000c4;
    public static final int Key_AudioRewind = 0x010000c5;
    public static final int Key_BackForward = 0x010000c6;
    public static final int Key_ApplicationLeft = 0x010000c7;
    public static final int Key_ApplicationRight = 0x010000c8;
    public static final int Key_Book = 0x010000c9;
    public static final int Key_CD = 0x010000ca;
    public static final int Key_Calculator = 0x010000cb;
    public static final int Key_ToDoList = 0x010000cc;
    public static final int Key_ClearGrab = 0x010000cd;
    public static final int Key_Close = 0x010000ce;
    public static final int Key_Copy = 0x010000cf;
    public static final int Key_Cut = 0x010000d0;
    public static final int Key_Display = 0x010000d1;
    public static final int Key_DOS = 0x010000d2;
    public static final int Key_Documents = 0x010000d3;
    public static final int Key_Excel = 0x010000d4;
    public static final int Key_Explorer = 0x010000d5;
    public static final int Key_Game = 0x010000d6;
    public static final int Key_Go = 0x010000d7;
    public static final int Key_iTouch = 0x010000d8;
    public static final int Key_LogOff = 0x010000d9;
    public static final int Key_Market = 0x010000da;
    public static final int Key_Meeting = 0x010000db;
    public static final int Key_MenuKB = 0x010000dc;
    public static final int Key_MenuPB = 0x010000dd;
    public static final int Key_MySites = 0x010000de;
    public static final int Key_News = 0x010000df;
    public static final int Key_OfficeHome = 0x010000e0;
    public static final int Key_Option = 0x010000e1;
    public static final int Key_Paste = 0x010000e2;
    public static final int Key_Phone = 0x010000e3;
    public static final int Key_Calendar = 0x010000e4;
    public static final int Key_Reply = 0x010000e5;
    public static final int Key_Reload = 0x010000e6;
    public static final int Key_RotateWindows = 0x010000e7;
    public static final int Key_RotationPB = 0x010000e8;
    public static final int Key_RotationKB = 0x010000e9;
    public static final int Key_Save = 0x010000ea;
    public static final int Key_Send = 0x010000eb;
    public static final int Key_Spell = 0x010000ec;
    public static final int Key_SplitScreen = 0x010000ed;
    public static final int Key_Support = 0x010000ee;
    public static final int Key_TaskPane = 0x010000ef;
    public static final int Key_Terminal = 0x010000f0;
    public static final int Key_Tools = 0x010000f1;
    public static final int Key_Travel = 0x010000f2;
    public static final int Key_Video = 0x010000f3;
    public static final int Key_Word = 0x010000f4;
    public static final int Key_Xfer = 0x010000f5;
    public static final int Key_ZoomIn = 0x010000f6;
    public static final int Key_ZoomOut = 0x010000f7;
    public static final int Key_Away = 0x010000f8;
    public static final int Key_Messenger = 0x010000f9;
    public static final int Key_WebCam = 0x010000fa;
    public static final int Key_MailForward = 0x010000fb;
    public static final int Key_Pictures = 0x010000fc;
    public static final int Key_Music = 0x010000fd;
    public static final int Key_Battery = 0x010000fe;
    public static final int Key_Bluetooth = 0x010000ff;
    public static final int Key_WLAN = 0x01000100;
    public static final int Key_UWB = 0x01000101;
    public static final int Key_AudioForward = 0x01000102;
    public static final int Key_AudioRepeat = 0x01000103;
    public static final int Key_AudioRandomPlay = 0x01000104;
    public static final int Key_Subtitle = 0x01000105;
    public static final int Key_AudioCycleTrack = 0x01000106;
    public static final int Key_Time = 0x01000107;
    public static final int Key_Hibernate = 0x01000108;
    public static final int Key_View = 0x01000109;
    public static final int Key_TopMenu = 0x0100010a;
    public static final int Key_PowerDown = 0x0100010b;
    public static final int Key_Suspend = 0x0100010c;
    public static final int Key_ContrastAdjust = 0x0100010d;
    public static final int Key_LaunchG = 0x0100010e;
    public static final int Key_LaunchH = 0x0100010f;
    public static final int Key_TouchpadToggle = 0x01000110;
    public static final int Key_TouchpadOn = 0x01000111;
    public static final int Key_TouchpadOff = 0x01000112;
    public static final int Key_MicMute = 0x01000113;
    public static final int Key_Red = 0x01000114;
    public static final int Key_Green = 0x01000115;
    public static final int Key_Yellow = 0x01000116;
    public static final int Key_Blue = 0x01000117;
    public static final int Key_ChannelUp = 0x01000118;
    public static final int Key_ChannelDown = 0x01000119;
    /**
     * Key_MediaLast at 0x0100ffff is the top of the 0x0100xxxx range; the groups that follow start
     * at 0x01010000, 0x01020000 and 0x01100000.
     */
    public static final int Key_MediaLast = 0x0100ffff;
    public static final int Key_Select = 0x01010000;
    public static final int Key_Yes = 0x01010001;
    public static final int Key_No = 0x01010002;
    public static final int Key_Cancel = 0x01020001;
    public static final int Key_Printer = 0x01020002;
    public static final int Key_Execute = 0x01020003;
    public static final int Key_Sleep = 0x01020004;
    public static final int Key_Play = 0x01020005;
    public static final int Key_Zoom = 0x01020006;
    /**
     * Context, telephony and camera keys use the 0x0110xxxx range, with the camera keys starting
     * again at 0x01100020.
     */
    public static final int Key_Context1 = 0x01100000;
    public static final int Key_Context2 = 0x01100001;
    public static final int Key_Context3 = 0x01100002;
    public static final int Key_Context4 = 0x01100003;
    public static final int Key_Call = 0x01100004;
    public static final int Key_Hangup = 0x01100005;
    public static final int Key_Flip = 0x01100006;
    public static final int Key_ToggleCallHangup = 0x01100007;
    public static final int Key_VoiceDial = 0x01100008;
    public static final int Key_LastNumberRedial = 0x01100009;
    public static final int Key_Camera = 0x01100020;
    public static final int Key_CameraFocus = 0x01100021;
    /**
     * Key_unknown at 0x01ffffff is the largest key code here, so every key code fits in the low 25
     * bits and stays clear of the state flags below.
     */
    public static final int Key_unknown = 0x01ffffff;
    /**
     * Each nonzero state flag is one bit above the key-code range: Shift 0x02000000 is bit 25,
     * Control bit 26, Alt bit 27, Meta bit 28 and NumLock bit 29. Flags are combined with | and
     * tested with &, for example (mask & Key_Control_State) != 0. A combined value v = key | mask
     * splits back with key = v & 0x01ffffff.
     */
    public static final int Key_Alt_State = 0x08000000;
    public static final int Key_Meta_State = 0x10000000;
    public static final int Key_Control_State = 0x04000000;
    public static final int Key_Shift_State = 0x02000000;
    /**
     * F11 and F12 are boxed Integer objects rather than int constants, so they cannot be case
     * labels in a switch. They are also not in the 0x01000000 function-key range used by Key_F11
     * and Key_F12, and F12 has the same value as Key_BraceLeft, 0x7b.
     */
    public final static Integer F11 = 0x7a;
    public final static Integer F12 = 0x7b;
    /**
     * Key_CapsLock_State and Key_ScrollLock_State are 0, so OR-ing them into a mask adds no bit,
     * and (mask & Key_CapsLock_State) != 0 is false for every mask.
     */
    public static final int Key_CapsLock_State = 0x0;
    public static final int Key_NumLock_State = 0x20000000;
    public static final int Key_ScrollLock_State = 0x0;
    /**
     * Holds one of the Key_ values or any other integer the caller passes; it is not checked and
     * may be null.
     */
    Integer keyCode;
    /**
     * Starts at 0 because the constructor ORs flags into it, and with no flag arguments it stays
     * 0. Starting from null would make the first |= throw a NullPointerException when unboxing.
     */
    Integer metaState = 0;
    /**
     * The initial 0 never survives construction: the only constructor assigns unicode from its
     * argument, so the field holds whatever the caller passed, null included.
     */
    Integer unicode = 0;

    /**
     * Takes the key code, the unicode value and zero or more flag arguments; for example, new
     * LinuxKeyEvent(Key_A, 0x41, Key_Shift_State, Key_Control_State) gives metaState 0x02000000 |
     * 0x04000000 = 0x06000000.
     */
    public LinuxKeyEvent(Integer keyCode, Integer unicode, int... metaState) {
        this.keyCode = keyCode;
        // An explicitly passed null int[] throws a NullPointerException on metaState.length; an
        // empty varargs array skips the loop and leaves the mask at 0.
        if (metaState.length != 0) {
            for (int meta : metaState) {
                // Each flag is unboxed, ORed in and reboxed. Passing the same flag twice gives the
                // same mask, and a 0 flag such as Key_CapsLock_State changes nothing.
                this.metaState |= meta;
            }
        }
        this.unicode = unicode;
    }

    /**
     * Returns the stored Integer as is; if it is null, a comparison with an int constant such as
     * getKeyCode() == Key_A unboxes it and throws a NullPointerException.
     */
    public Integer getKeyCode() {
        return keyCode;
    }

    /**
     * Changes only the key code; metaState and unicode keep their values, so an event reused for
     * another key keeps the old modifiers unless setMetaState is also called.
     */
    public void setKeyCode(Integer keyCode) {
        this.keyCode = keyCode;
    }

    /**
     * Returns the combined flag mask; individual modifiers are read with & against the *_State
     * constants.
     */
    public Integer getMetaState() {
        return metaState;
    }

    /**
     * Replaces the whole mask instead of ORing into it, so adding a flag takes getMetaState() |
     * flag. A null is stored without a check and makes later unboxing throw.
     */
    public void setMetaState(Integer metaState) {
        this.metaState = metaState;
    }

    /**
     * Returns the stored unicode value, which is independent of keyCode and may be null.
     */
    public Integer getUnicode() {
        return unicode;
    }

    /**
     * Replaces only the unicode value, with no check against the current key code.
     */
    public void setUnicode(Integer unicode) {
        this.unicode = unicode;
    }
}
