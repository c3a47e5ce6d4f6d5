# Stand-in for SAP's recurring order service (OData-style JSON with x-csrf-token), for local runs only.
# Not SAP's code: it keeps tokens, each bound to the session cookie sent with it, recurring orders and
# buyers' recurring-order services in memory.
# Run: python3 stubs/sap_stub.py [port]   (127.0.0.1, port 8089 by default, as in application.properties)
import json
import secrets
import sys
from http.cookies import SimpleCookie
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

PATH = "/sap/recurringorder"
FILTER = "$filter=BuyerID eq '"
tokens, orders, services = {}, [], {}


class Sap(BaseHTTPRequestHandler):
    def answer(self, status, body=None, token=None):
        data = b"" if body is None else json.dumps(body).encode()
        self.send_response(status)
        if token:
            self.send_header("x-csrf-token", token)
            self.send_header("Set-Cookie", "SAP_SESSIONID=" + tokens[token] + "; Path=/; HttpOnly")
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.headers.get("x-csrf-token") == "Fetch":
            token = secrets.token_hex(16)
            tokens[token] = secrets.token_hex(16)
            return self.answer(200, token=token)
        url = urlsplit(self.path)
        query = unquote(url.query)
        if url.path == PATH and query.startswith(FILTER) and query.endswith("'"):
            buyer = query[len(FILTER):-1].replace("''", "'")
            if buyer in services:
                return self.answer(200, services[buyer])
        self.answer(404)

    def do_POST(self):
        if urlsplit(self.path).path != PATH:
            return self.answer(404)
        session = SimpleCookie(self.headers.get("Cookie", "")).get("SAP_SESSIONID")
        if session is None or tokens.get(self.headers.get("x-csrf-token")) != session.value:
            return self.answer(403)
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or "{}")
        buyer = body.get("BuyerID")
        if not buyer:
            return self.answer(400)
        if body.get("SalesOrderID"):
            orders.append(body)
            return self.answer(201, {"d": {"SapRecurringOrderOut": body}})
        if buyer in services:
            return self.answer(409)
        services[buyer] = {"BuyerID": buyer}
        self.answer(201, services[buyer])


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8089
    ThreadingHTTPServer(("127.0.0.1", port), Sap).serve_forever()
