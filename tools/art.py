#!/usr/bin/python3
"""Placeholder art: one solid shape per texture, written as a small PNG.

usage: art.py PATH.png [WORD]   (PATH under src/main/assets)
The colour comes from the name: states end in _s/_pressed (lighter, framed) or _g (grey, disabled).
A WORD is written on the shape (buttons get one); text is black or white, whichever reads better.
Needs Debian's python3-pil and fonts-dejavu-core.
"""
import hashlib, os, sys
from PIL import Image, ImageDraw, ImageFont

def colour(base):
    h = hashlib.md5(base.encode()).digest()
    return (60 + h[0] % 160, 60 + h[1] % 160, 60 + h[2] % 160)

def make(path, word=None, size=(64, 64)):
    name = os.path.splitext(os.path.basename(path))[0]
    base, state = name, "normal"
    for suffix, st in (("_pressed", "selected"), ("_s", "selected"), ("_g", "disabled")):
        if name.endswith(suffix):
            base, state = name[: -len(suffix)], st
    r, g, b = colour(base)
    if state == "selected":
        r, g, b = (min(255, c + 70) for c in (r, g, b))
    elif state == "disabled":
        r = g = b = (r + g + b) // 3 // 2 + 40
    im = Image.new("RGBA", size, (0, 0, 0, 0))
    d = ImageDraw.Draw(im)
    w, h = size
    d.rounded_rectangle((1, 1, w - 2, h - 2), radius=6, fill=(r, g, b, 255),
                        outline=(255, 255, 0, 255) if state == "selected" else None, width=3)
    if word:
        font = ImageFont.truetype("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf", max(8, min(h // 3, int(w * 1.6 / max(1, len(word))))))
        ink = (0, 0, 0, 255) if r * 0.3 + g * 0.59 + b * 0.11 > 140 else (255, 255, 255, 255)
        d.text((w / 2, h / 2), word, font=font, fill=ink, anchor="mm")
    os.makedirs(os.path.dirname(path) or ".", exist_ok=True)
    im.save(path, optimize=True)

if __name__ == "__main__":
    size = (64, 64)
    args = sys.argv[1:]
    if args and args[0] == "--size":
        size = tuple(int(v) for v in args[1].split("x")); args = args[2:]
    make(args[0], args[1] if len(args) > 1 else None, size)
