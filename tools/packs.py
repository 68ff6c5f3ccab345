#!/usr/bin/env python3
"""Writes the image packs under src/main/resources/res from tools/packs.txt.

Each line of packs.txt is "PACK NAME FRAMES WIDTH HEIGHT RRGGBB": NAME in PACK.pack gets FRAMES
blank one-colour PNG frames (the art is a placeholder). RRGGBB may be a ','-list of colours: frame k
takes colour k (modulo the list's length). A pack file, as PackLoader reads it, is
big-endian: an int count of names, then per name a Java modified-UTF-8 string (u2 length, bytes),
an int count of frames, and per frame an int length followed by that many bytes of PNG.
Run: python3 tools/packs.py
"""
import collections
import os
import struct
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, "..", "src", "main", "resources", "res")


def png(w, h, rgb):
    row = b"\0" + bytes([(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255]) * w
    def chunk(kind, data):
        body = kind + data
        return struct.pack(">I", len(data)) + body + struct.pack(">I", zlib.crc32(body) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * h, 9)) + chunk(b"IEND", b""))


def main():
    packs = collections.OrderedDict()
    for line in open(os.path.join(HERE, "packs.txt")):
        if line.strip() and not line.startswith("#"):
            pack, name, frames, w, h, colour = line.split()
            colours = [int(c, 16) for c in colour.split(",")]
            packs.setdefault(pack, []).append((name, int(frames), int(w), int(h), colours))
    for pack, entries in packs.items():
        data = struct.pack(">i", len(entries))
        for name, frames, w, h, colours in entries:
            encoded = name.encode("utf-8")
            data += struct.pack(">H", len(encoded)) + encoded + struct.pack(">i", frames)
            for k in range(frames):
                image = png(w, h, colours[k % len(colours)])
                data += struct.pack(">i", len(image)) + image
        with open(os.path.join(OUT, pack + ".pack"), "wb") as out:
            out.write(data)


if __name__ == "__main__":
    main()
