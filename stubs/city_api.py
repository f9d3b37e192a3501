#!/usr/bin/env python3
"""Stand-in for the city's server, for running and testing the app on this machine.

It answers the app's multipart POSTs under /api/ from city_data.json beside it, computing each
reply from the request: {"response_code": 1, "response_data": ...}, or response_code 0 with a
response_message when the data has no answer. Usage: python3 city_api.py [port] (default 8085);
it prints "listening PORT" once it serves.
"""
import json
import os
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'city_data.json')) as f:
    DATA = json.load(f)


def form(handler):
    """The fields of a multipart body, with the keys of its POST_JSON field as fields too."""
    boundary = re.search(r'boundary=([^;]+)', handler.headers['Content-Type']).group(1).encode()
    body = handler.rfile.read(int(handler.headers['Content-Length']))
    fields = {'host': handler.headers['Host']}
    for chunk in body.split(b'--' + boundary)[1:-1]:
        head, _, value = chunk.partition(b'\r\n\r\n')
        fields[re.search(rb'name="([^"]*)"', head).group(1).decode()] = value[:-2].decode()
    fields.update(json.loads(fields.get('POST_JSON', '{}')))
    return fields


def session(f):
    return DATA['sessions'][f['session_key']]


def account(f):
    return DATA['accounts'][f['account_number']]


def bill_pdf(f):
    if f['transaction_id'] not in [a['bill'] for a in DATA['accounts'].values()]:
        raise KeyError(f['transaction_id'])
    return 'http://%s/bills/%s.pdf' % (f['host'], f['transaction_id'])


# Each endpoint: how its data is found (a KeyError when there is none), and the message then.
ENDPOINTS = {
    'get_account_user': (lambda f: {k: session(f)[k] for k in ('ub_accounts', 'waste_accounts')},
                         'No accounts for this session'),
    'save_waste_address': (lambda f: DATA['schedules'][json.loads(f['address_info'])['zip']],
                           'No collection schedule for this address'),
    'get_city_info': (lambda f: DATA['cities'][f['city_id']], 'Unknown city'),
    'get_account_detail': (lambda f: {'balance': account(f)['balance'], 'currentBillTransactionId': account(f)['bill']},
                           'Account details are not available'),
    'get_payment_methods': (lambda f: session(f)['payment_methods'], 'No payment methods for this session'),
    'get_autopay_info': (lambda f: account(f)['autopay'], 'Unknown account'),
    'get_bill_pdf': (bill_pdf, 'No bill for this transaction'),
}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        endpoint = ENDPOINTS.get(self.path.rstrip('/').rsplit('/', 1)[-1])
        if endpoint is None:
            self.send_error(404)
            return
        try:
            reply = {'response_code': 1, 'response_message': 'OK', 'response_data': endpoint[0](form(self))}
        except KeyError:
            reply = {'response_code': 0, 'response_message': endpoint[1]}
        body = json.dumps(reply).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *args):
        pass


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 8085), Handler)
    print('listening', server.server_address[1], flush=True)
    server.serve_forever()
