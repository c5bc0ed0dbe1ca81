#!/usr/bin/python3
"""Writes src/main/assets/map1.lrs, the world map MyGame loads (format: WorldMap.java).

usage: map1.py [OUT]   (default src/main/assets/map1.lrs, run from the project root)
The machines draw everything themselves, so the world is empty: no templates, no objects.
"""
import struct, sys

templates = []   # (id, texture, texture2, w, h, mirrored, animSize, gridX, gridY, frameTime,
                 #  stopDelay, startFrame, moveByX, collisionID, hideCollision, stayOnLast, params[5])
objects = []     # (templateID, x, y, param1, param2)

def string(s):
    b = s.encode("latin-1")
    return struct.pack(">i", len(b)) + b

def main(out):
    data = struct.pack(">i", len(templates))
    for t in templates:
        data += struct.pack(">i", t[0]) + string(t[1]) + string(t[2])
        data += struct.pack(">9i", *t[3:12]) + struct.pack(">f", t[12]) + struct.pack(">3i", *t[13:16])
        data += struct.pack(">5f", *t[16])
    data += struct.pack(">i", len(objects))
    for o in objects:
        data += struct.pack(">3i", o[0], o[1], o[2]) + string(o[3]) + string(o[4])
    with open(out, "wb") as f:
        f.write(data)

if __name__ == "__main__":
    main(sys.argv[1] if len(sys.argv) > 1 else "src/main/assets/map1.lrs")
