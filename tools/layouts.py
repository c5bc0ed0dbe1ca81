#!/usr/bin/python3
"""Writes the screen layouts src/main/assets/*.lrs and the placeholder textures they name.

usage: tools/layouts.py            (run from anywhere; paths are taken relative to this file)

Layout format (big-endian, read by UIScreen.loadFromFile and the controls' loadFrom):
  int view width, int view height, int control count, then per control
  int (type | layout flags)   types 1 button, 2 check button, 3 slider, 4 static text, 5 image,
                              6 panel; flags 0x200 left, 0x400 right, 0x800 top, 0x1000 bottom
  common head: int id, float left, top, width, height, string texture (under /menu/),
               int anim size, grid x, grid y, frame time (1, 1, 1, 1000 = a still picture)
  button / check: string selected (check: checked) texture, string disabled texture, string label
  slider: string knob texture
  static text: int h-align, int v-align (1 left/top, 2 centre, else right/bottom), string text
  image, panel: nothing more
  animations: In, Idle, Out x (translate x, translate y, scale x, scale y, rotation):
              int key count, then (int ms, float value) pairs; these layouts use no keys.
  A string is an int byte count and that many UTF-8 bytes.

Every texture a layout names, and the ones the screens put on these controls in code, gets a
placeholder PNG under src/main/assets/menu/ through tools/art.py when it does not exist yet.
The script also checks that no two controls of a layout overlap (a selected button counted at
its grown size); background images are marked and left out of that check.
"""
import os
import struct
import subprocess
import sys

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, "..", "src", "main", "assets")
ART = os.path.join(HERE, "art.py")

VIEW_W, VIEW_H = 800, 480

BUTTON, CHECK, SLIDER, TEXT, IMAGE, PANEL = 1, 2, 3, 4, 5, 6

# texture name -> (width, height, word)
TEXTURES = {}


def tex(name, size, word=None):
    """Registers a placeholder texture; returns the name for the layout."""
    if name:
        TEXTURES.setdefault(name, (size[0], size[1], word))
    return name


def button_tex(base, size, word):
    """A button's normal, selected and disabled textures: base.png, base_s.png, base_g.png."""
    return (tex(base + ".png", size, word), tex(base + "_s.png", size, word),
            tex(base + "_g.png", size, word))


def s(text):
    b = text.encode("utf-8")
    return struct.pack(">i", len(b)) + b


def head(cid, rect, texture):
    l, t, w, h = rect
    return (struct.pack(">i4f", cid, l, t, w, h) + s(texture)
            + struct.pack(">4i", 1, 1, 1, 1000))


def no_animations():
    return struct.pack(">i", 0) * 15


class Control:
    def __init__(self, ctype, cid, rect, body, flags=0, grow=1.0, background=False):
        self.ctype, self.cid, self.rect, self.body = ctype, cid, rect, body
        self.flags, self.grow, self.background = flags, grow, background

    def data(self):
        return struct.pack(">i", self.ctype | self.flags) + self.body + no_animations()

    def hit_rect(self):
        l, t, w, h = self.rect
        gw, gh = w * self.grow, h * self.grow
        return (l - (gw - w) / 2, t - (gh - h) / 2, gw, gh)


def button(cid, rect, textures, label="", grow=1.0, ctype=BUTTON):
    normal, selected, disabled = textures
    body = head(cid, rect, normal) + s(selected) + s(disabled) + s(label)
    return Control(ctype, cid, rect, body, grow=grow)


def check(cid, rect, textures, label=""):
    return button(cid, rect, textures, label, ctype=CHECK)


def text(cid, rect, content="", halign=2, valign=2, texture=""):
    body = head(cid, rect, texture) + struct.pack(">2i", halign, valign) + s(content)
    return Control(TEXT, cid, rect, body)


def image(cid, rect, texture, background=False):
    return Control(IMAGE, cid, rect, head(cid, rect, texture), background=background)


def overlaps(a, b):
    al, at, aw, ah = a
    bl, bt, bw, bh = b
    return al < bl + bw and bl < al + aw and at < bt + bh and bt < at + ah


def check_layout(name, controls):
    ids = [c.cid for c in controls]
    if len(ids) != len(set(ids)):
        sys.exit("%s: duplicate control ids" % name)
    for c in controls:
        l, t, w, h = c.hit_rect()
        if l < 0 or t < 0 or l + w > VIEW_W or t + h > VIEW_H:
            sys.exit("%s: control %d leaves the %dx%d view" % (name, c.cid, VIEW_W, VIEW_H))
    fg = [c for c in controls if not c.background]
    for i, a in enumerate(fg):
        for b in fg[i + 1:]:
            if overlaps(a.hit_rect(), b.hit_rect()):
                sys.exit("%s: controls %d and %d overlap" % (name, a.cid, b.cid))


def write_layout(name, controls):
    check_layout(name, controls)
    data = struct.pack(">3i", VIEW_W, VIEW_H, len(controls))
    for c in controls:
        data += c.data()
    with open(os.path.join(ASSETS, name + ".lrs"), "wb") as f:
        f.write(data)


BTN = (128, 64)
SQ = (64, 64)

# ---------------------------------------------------------------- shared pieces
YES = button_tex("btn_yes", BTN, "YES")
NO = button_tex("btn_no", BTN, "NO")
OK = button_tex("btn_ok", BTN, "OK")
BACK = button_tex("btn_back", BTN, "BACK")
MUSIC = (tex("music_on.png", BTN, "MUSIC ON"), tex("music_off.png", BTN, "MUSIC OFF"),
         tex("music_on_g.png", BTN, "MUSIC ON"))
SOUND = (tex("sound_on.png", BTN, "SOUND ON"), tex("sound_off.png", BTN, "SOUND OFF"),
         tex("sound_on_g.png", BTN, "SOUND ON"))
COIN = tex("coin.png", SQ, "$")


def layouts():
    out = {}

    # logos: one image each
    out["logo1_view"] = [image(1, (272, 112, 256, 256), tex("logo1.png", (256, 256), "LOGO 1"))]
    out["logo2_view"] = [image(1, (272, 112, 256, 256), tex("logo2.png", (256, 256), "LOGO 2"))]

    # sound prompt: text 60, yes 61, no 63 (both grow 1.2)
    out["sound_view"] = [
        text(60, (100, 90, 600, 140)),
        button(61, (200, 300, 160, 80), YES, grow=1.2),
        button(63, (440, 300, 160, 80), NO, grow=1.2),
    ]

    # splash: picture and the loading text 200
    out["splash_view"] = [
        image(1, (144, 40, 512, 320), tex("splash.png", (512, 256), "SLOTS")),
        text(200, (200, 380, 400, 70)),
    ]

    # main menu: play 60 (grows 1.2), settings 503, exit 64, daily 65, coins 401
    out["main_menu_view"] = [
        image(400, (520, 20, 56, 56), COIN),
        text(401, (585, 18, 200, 60)),
        button(60, (300, 140, 200, 90), button_tex("btn_play", BTN, "PLAY"), grow=1.2),
        button(503, (300, 270, 200, 70), button_tex("btn_settings", BTN, "SETTINGS")),
        button(64, (300, 370, 200, 70), button_tex("btn_exit", BTN, "EXIT")),
        button(65, (590, 370, 190, 70), button_tex("btn_daily", BTN, "DAILY")),
    ]

    # machine choice: machines 10/11/12, info 500, coins 401, back 30
    icon = (256, 256)
    out["mode_select_view"] = [
        text(500, (150, 20, 500, 70)),
        button(10, (60, 120, 200, 200), (tex("mode_icon_1.png", icon, "MACHINE 1"),
                                         tex("mode_icon_1_s.png", icon, "MACHINE 1"), "")),
        button(11, (300, 120, 200, 200), (tex("world_2_ico.png", icon, "MACHINE 2"),
                                          tex("world_2_ico_s.png", icon, "MACHINE 2"), "")),
        button(12, (540, 120, 200, 200), (tex("world_3_ico.png", icon, "MACHINE 3"),
                                          tex("world_3_ico_s.png", icon, "MACHINE 3"), "")),
        button(30, (20, 390, 180, 70), BACK),
        image(400, (500, 397, 56, 56), COIN),
        text(401, (565, 395, 215, 60)),
    ]

    # loading text 32 (LoadingScreen, LoadingMenuScreen)
    out["loadinglevel_view"] = [text(32, (200, 200, 400, 80))]

    # HUD per machine. Reels are drawn by Board at x 150..650, y 25..325; the HUD keeps to the
    # side columns and the bottom. Texts: 2 status, 3 coins, 4 lines, 5 bet per line,
    # 6 free spins; control 1 is hidden by HudScreen; 200 is the win-line hint badge.
    minus = button_tex("btn_minus", SQ, "-")
    plus = button_tex("btn_plus", SQ, "+")
    for galaxy, suffix in ((1, ""), (2, "_1"), (3, "_2")):
        out["hud%d_view" % galaxy] = [
            button(100, (10, 10, 125, 60), (tex("pause%s.png" % suffix, BTN, "PAUSE"),
                                            tex("pause%s_s.png" % suffix, BTN, "PAUSE"),
                                            tex("pause%s.png" % suffix, BTN, "PAUSE"))),
            image(1, (10, 80, 125, 60), tex("hud_info.png", BTN, "INFO")),
            image(300, (10, 150, 125, 30), tex("hud_lines.png", (128, 32), "LINES")),
            button(103, (37, 185, 70, 50), plus),
            text(4, (10, 240, 125, 45)),
            button(102, (37, 290, 70, 50), minus),
            button(190, (665, 10, 125, 60), (tex("button_wintable%s.png" % suffix, BTN, "TABLE"),
                                             tex("button_wintable%s_pressed.png" % suffix, BTN, "TABLE"),
                                             tex("button_wintable%s.png" % suffix, BTN, "TABLE"))),
            check(191, (665, 80, 125, 60), (tex("button_lines%s.png" % suffix, BTN, "LINES"),
                                            tex("button_lines%s_pressed.png" % suffix, BTN, "LINES"),
                                            tex("button_lines%s.png" % suffix, BTN, "LINES"))),
            image(301, (665, 150, 125, 30), tex("hud_bet.png", (128, 32), "BET")),
            button(105, (692, 185, 70, 50), plus),
            text(5, (665, 240, 125, 45)),
            button(104, (692, 290, 70, 50), minus),
            image(200, (300, 0, 200, 24), tex("winline_1.png", (256, 32), "1 LINE")),
            text(2, (150, 335, 500, 42)),
            image(302, (10, 350, 125, 30), tex("hud_free.png", (128, 32), "FREE SPINS")),
            text(6, (10, 385, 125, 60)),
            image(303, (150, 395, 110, 40), tex("hud_coins.png", (128, 32), "COINS")),
            text(3, (265, 385, 250, 80)),
            button(101, (560, 385, 230, 85), (tex("button_bet_en.png", (256, 128), "SPIN"),
                                              tex("button_bet_en_s.png", (256, 128), "SPIN"),
                                              tex("button_bet_en_g.png", (256, 128), "SPIN"))),
        ]

    # pause: resume 60 and quit 40 (both grow 1.2), checks 502 music / 501 sound (checked = off)
    out["pause_view"] = [
        button(60, (310, 90, 180, 80), button_tex("btn_resume", BTN, "RESUME"), grow=1.2),
        check(502, (200, 210, 180, 80), MUSIC),
        check(501, (420, 210, 180, 80), SOUND),
        button(40, (310, 330, 180, 80), button_tex("btn_quit", BTN, "QUIT"), grow=1.2),
    ]

    # yes/no prompt: images 2/3, text 60, yes 61, no 63. LockedLevelScreen hides 61, 2, 3 and
    # moves 63 to 400,200 (clear of the text, which ends at y 190).
    mark = tex("q_mark.png", SQ, "?")
    out["yesno_view"] = [
        image(2, (60, 110, 64, 64), mark),
        image(3, (676, 110, 64, 64), mark),
        text(60, (140, 60, 520, 130)),
        button(61, (200, 300, 160, 80), YES, grow=1.2),
        button(63, (440, 300, 160, 80), NO, grow=1.2),
    ]

    # settings: checks 502 music / 501 sound, reset 500, about 503 (grows), back 64 (grows)
    out["settings_view"] = [
        check(502, (200, 100, 180, 80), MUSIC),
        check(501, (420, 100, 180, 80), SOUND),
        button(500, (200, 220, 180, 80), button_tex("btn_reset", BTN, "RESET")),
        button(503, (420, 220, 180, 80), button_tex("btn_about", BTN, "ABOUT"), grow=1.2),
        button(64, (310, 360, 180, 80), BACK, grow=1.2),
    ]

    # about: text 100, back 64 (grows)
    out["about_view"] = [
        text(100, (100, 30, 600, 320)),
        button(64, (310, 380, 180, 72), BACK, grow=1.2),
    ]

    # help: arrows 40/50 (hidden by HelpScreen), text 100, back 64; all buttons grow 1.2
    out["help_view"] = [
        button(40, (20, 200, 80, 80), button_tex("btn_left", SQ, "<"), grow=1.2),
        button(50, (700, 200, 80, 80), button_tex("btn_right", SQ, ">"), grow=1.2),
        text(100, (120, 30, 560, 330)),
        button(64, (310, 380, 180, 72), BACK, grow=1.2),
    ]

    # win table: table image 2 and free-spin symbol 128 (textures set in code), texts 110/120,
    # resume 100 (grows)
    out["wintable_view"] = [
        image(2, (150, 10, 500, 250), tex("wintable_bg.png", (512, 256), "WIN TABLE")),
        image(128, (40, 270, 100, 100), tex("freespin_icon.png", SQ, "FREE")),
        text(110, (150, 270, 600, 55)),
        text(120, (150, 330, 600, 55)),
        button(100, (310, 400, 180, 70), button_tex("btn_resume", BTN, "RESUME"), grow=1.2),
    ]

    # free money (and LockedSlotScreen): frame 2 behind info text 60, face 350, money 61, ok 64
    out["free_money_view"] = [
        image(2, (55, 20, 690, 190), tex("frame.png", (512, 128)), background=True),
        text(60, (75, 30, 650, 170)),
        image(350, (80, 240, 128, 128), tex("character_1.png", (128, 128), "FACE 1")),
        text(61, (240, 240, 320, 128)),
        button(64, (310, 395, 180, 72), OK),
    ]

    # daily popup: countdown 111, ok 120
    out["daily_popup"] = [
        text(111, (100, 150, 600, 100)),
        button(120, (310, 300, 180, 80), OK),
    ]

    # daily reward: label 204, reward 201, text 210, collect 220
    out["daily_reward"] = [
        text(204, (100, 30, 600, 70)),
        text(201, (250, 110, 300, 130)),
        text(210, (100, 250, 600, 100)),
        button(220, (310, 380, 180, 80), button_tex("btn_collect", BTN, "COLLECT")),
    ]
    return out


def code_textures():
    """Textures the screens load by name onto these controls (or otherwise under /menu/)."""
    icon = (256, 256)
    for i in range(1, 4):
        tex("mode_icon_%d.png" % i, icon, "MACHINE %d" % i)
        tex("mode_icon_g_%d.png" % i, icon, "MACHINE %d" % i)
    for i in (2, 3):
        tex("world_%d_ico_g.png" % i, icon, "MACHINE %d" % i)
    for i in range(1, 10):
        tex("winline_%d.png" % i, (256, 32), "%d LINE%s" % (i, "" if i == 1 else "S"))
    for suffix in ("", "_1", "_2"):
        for state in ("", "_s"):
            tex("pause%s%s.png" % (suffix, state), BTN, "PAUSE")
        for state in ("", "_pressed"):
            tex("button_wintable%s%s.png" % (suffix, state), BTN, "TABLE")
            tex("button_lines%s%s.png" % (suffix, state), BTN, "LINES")
    spin = {"en": "SPIN", "de": "DREHEN", "sp": "GIRAR", "it": "GIRA", "fr": "TOURNER",
            "pt": "GIRAR", "br": "GIRAR"}
    for lang, word in spin.items():
        for state in ("", "_s", "_g"):
            tex("button_bet_%s%s.png" % (lang, state), (256, 128), word)
    for i in range(1, 8):
        tex("character_%d.png" % i, (128, 128), "FACE %d" % i)
    tex("achievement_popup.png", (512, 64))


def make_art():
    for name, (w, h, word) in sorted(TEXTURES.items()):
        path = os.path.join(ASSETS, "menu", name)
        if os.path.exists(path):
            continue
        cmd = [ART, "--size", "%dx%d" % (w, h), path]
        if word:
            cmd.append(word)
        subprocess.check_call(cmd)


def main():
    all_layouts = layouts()
    code_textures()
    for name, controls in all_layouts.items():
        write_layout(name, controls)
    make_art()
    print("wrote %d layouts, %d textures named" % (len(all_layouts), len(TEXTURES)))


if __name__ == "__main__":
    main()
