#!/usr/bin/env python3
"""Stand-in for the app's backend (Constant.REQUEST_BASE_URL), which can't be had here.

Usage: python3 backend.py PORT [DATA_FILE]   (port 0 picks a free one; DATA_FILE defaults to backend.json)
Listens on 127.0.0.1, prints "listening on http://127.0.0.1:PORT", then answers RetrofitService's GET
routes from backend.json and from what it is told: codes, accounts, tokens and chosen servers live in memory.
getcode prints the code it makes (it stands for the SMS).
"""
import datetime
import json
import os
import random
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

DATA = json.load(open(sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "backend.json"),
                      encoding="utf-8"))
ACCOUNTS = DATA["accounts"]
CODES, TOKENS, CHOSEN = {}, {}, {}


def ok(**fields):
    return {"code": 200, "msg": "ok", **fields}


def refuse(msg):
    return {"code": 400, "msg": msg}


def getcode(mobile):
    CODES[mobile] = "%06d" % random.randrange(1000000)
    print("getcode %s %s" % (mobile, CODES[mobile]), flush=True)
    return ok()


def reg(mobile, username, password, code, adminid):
    if CODES.get(mobile) != code:
        return refuse("验证码错误")
    if username in ACCOUNTS:
        return refuse("用户名已存在")
    del CODES[mobile]
    ACCOUNTS[username] = {"password": password, "exp": datetime.date.today().isoformat()}
    return ok()


def login(username, password, adminid):
    if ACCOUNTS.get(username, {}).get("password") != password:
        return refuse("账号或密码错误")
    token = secrets.token_hex(16)
    TOKENS[token] = username
    return ok(token=token)


def userinfo(token):
    if token not in TOKENS:
        return refuse("请重新登录")
    return ok(data={"userinfo": {"exp": ACCOUNTS[TOKENS[token]]["exp"]}, "userweb": DATA["userweb"]})


def lines(token):
    return ok(data=DATA["lines"]) if token in TOKENS else refuse("请重新登录")


def upuser(username, server):
    if username not in ACCOUNTS or server not in [line["server"] for line in DATA["lines"]]:
        return refuse("账号或线路不存在")
    CHOSEN[username] = server
    return ok()


def appupdate(adminid):
    return ok(data=DATA["apps"][adminid]) if adminid in DATA["apps"] else refuse("管理ID不存在")


ROUTES = {"getcode": (getcode, 1), "reg": (reg, 5), "login": (login, 3), "userinfo": (userinfo, 1),
          "list": (lines, 1), "upuser": (upuser, 2), "appupdate": (appupdate, 1)}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        name, *args = [unquote(part) for part in self.path.strip("/").split("/")]
        route = ROUTES.get(name)
        if route is None or len(args) != route[1]:
            self.send_error(404)
            return
        body = json.dumps(route[0](*args), ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("listening on http://127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
