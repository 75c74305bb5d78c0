#!/usr/bin/env python3
"""Stand-in for the app's backend, which cannot be had here: serves the JSON and image files of a
folder over HTTP (menu.json, images/...).

    python3 stubs/menu_server.py [FOLDER] [PORT]     (defaults: stubs/sample, 8080)
"""
import functools
import http.server
import os
import sys

folder = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(__file__), "sample")
port = int(sys.argv[2]) if len(sys.argv) > 2 else 8080
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=folder)
print(f"serving {folder} on http://127.0.0.1:{port}/", flush=True)
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
