#!/usr/bin/env python3
"""Stand-in for the heartcheck server that the app talks to (the real one can't be had here).

Python 3's standard library only. Listens where RetrofitNetwork.baseUrl points (localhost:8080):
  POST /heartcheck/upload  a JSON list of ECG samples; stores them per userIdentify and answers
                           how many it holds for the batch's user.
  POST /heartcheck         {"userIdentify", "pageNum", "pageSize"}; answers that user's diagnoses
                           from diagnoses.json beside this file, newest first, paged as asked.
Replies are {"code", "msg", "data"}, as the app's HttpResponse reads them.
Run: python3 stubs/server/server.py [--port 8080]
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock

DIAGNOSES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "diagnoses.json")
samples = {}
lock = Lock()


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"null")
        if self.path == "/heartcheck/upload":
            self.reply(200, self.upload(body))
        elif self.path == "/heartcheck":
            self.reply(200, self.diagnoses(body))
        else:
            self.reply(404, None, "not found")

    @staticmethod
    def upload(batch):
        if not batch:
            return "0"
        with lock:
            for sample in batch:
                samples.setdefault(sample.get("userIdentify"), []).append(sample)
            return str(len(samples[batch[0].get("userIdentify")]))

    @staticmethod
    def diagnoses(param):
        with open(DIAGNOSES, encoding="utf-8") as f:
            mine = [d for d in json.load(f) if d.get("userIdentify") == param.get("userIdentify")]
        mine.sort(key=lambda d: d["createTime"], reverse=True)
        page, size = max(param.get("pageNum") or 1, 1), max(param.get("pageSize") or 10, 1)
        records = [{k: v for k, v in d.items() if k != "userIdentify"}
                   for d in mine[(page - 1) * size:page * size]]
        return {"records": records, "total": len(mine), "pageNum": page, "pageSize": size}

    def reply(self, status, data, msg="ok"):
        out = json.dumps({"code": status, "msg": msg, "data": data}, ensure_ascii=False).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(out)))
        self.end_headers()
        self.wfile.write(out)


if __name__ == "__main__":
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=8080)
    port = parser.parse_args().port
    print(f"heartcheck stand-in on http://localhost:{port}/", flush=True)
    ThreadingHTTPServer(("localhost", port), Handler).serve_forever()
