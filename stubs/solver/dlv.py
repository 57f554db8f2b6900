#!/usr/bin/env python3
# Stand-in for the DLV / DLV^DB solver executables (lib/dlv.v, lib/dlvdb.v), which cannot be had.
# It takes DLV's command line, rewrites what clingo spells differently (`v` in heads, weak
# constraints [w:l], queries `q(X)?`, `<>`) and hands the solving to clingo (Debian package
# gringo); models are printed in DLV's form `{a, b(1,2)}`, one per line. Query answers come
# back as the predicate `query`. With -DBSupport the .typ files' `USE table(cols) FROM dsn:user:pass
# MAPTO pred(types).` blocks are loaded from the MariaDB/MySQL server through its command-line
# client (database = dsn; host:port from the environment variable ODBC_SERVER, default localhost:3306).
# Not translated: #int, #succ, #maxint, #times (clingo reports them as errors).
import os
import re
import shutil
import subprocess
import sys

VAR = re.compile(r'\b[A-Z_][A-Za-z0-9_]*\b')
INT_TYPES = ('INT', 'INTEGER', 'SMALLINT', 'TINYINT', 'MEDIUMINT', 'BIGINT')


def split_top(text, seps):
    """Splits text at the characters in seps that are outside quotes and brackets."""
    parts, depth, quote, cur = [], 0, False, ''
    for ch in text:
        if quote and cur.endswith('\\') and not cur.endswith('\\\\'):
            pass
        elif ch == '"':
            quote = not quote
        elif not quote and ch in '({[':
            depth += 1
        elif not quote and ch in ')}]':
            depth -= 1
        elif not quote and depth == 0 and ch in seps:
            parts.append(cur)
            cur = ''
            continue
        cur += ch
    parts.append(cur)
    return parts


def statements(text):
    """Yields (statement, end) pairs; comments and blanks come as (text, '')."""
    i, n = 0, len(text)
    while i < n:
        if text[i] == '%' or text[i].isspace():
            j = text.find('\n', i) + 1 if text[i] == '%' else i + 1
            j = j or n
            yield text[i:j], ''
            i = j
            continue
        j, quote, depth = i, False, 0
        while j < n:
            ch = text[j]
            if ch == '"':
                quote = not quote
            elif not quote and ch in '({':
                depth += 1
            elif not quote and ch in ')}':
                depth -= 1
            elif not quote and depth == 0 and ch in '.?':
                break
            j += 1
        stmt, end = text[i:j], text[j:j + 1]
        j += 1
        if stmt.lstrip().startswith(':~'):
            m = re.match(r'\s*\[[^\]]*\]', text[j:])
            if m:
                end += m.group(0)
                j += m.end()
        yield stmt, end
        i = j


def variables(text):
    names = []
    for v in VAR.findall(re.sub(r'"[^"]*"', '""', text)):
        if v != '_' and v not in names:
            names.append(v)
    return names


def rewrite(text):
    """DLV program text to clingo program text; also says whether it has weak constraints and
    the query arity (None without a query)."""
    out, weak, query = [], False, None
    for stmt, end in statements(text):
        stmt = '"'.join(p if k % 2 else p.replace('<>', '!=') for k, p in enumerate(stmt.split('"')))
        if end == '?':
            count = [0]

            def fresh(m):
                count[0] += 1
                return 'QV_%d' % count[0]
            stmt = re.sub(r'\b_\b', fresh, stmt)
            names = variables(stmt)
            query = len(names)
            head = 'query(%s)' % ','.join(names) if names else 'query'
            out.append('%s :- %s.' % (head, stmt.strip()))
        elif stmt.lstrip().startswith(':~'):
            weak = True
            w, _, l = end[1:].strip()[1:-1].partition(':')
            terms = [w.strip() or '1', l.strip() or '1']
            out.append('%s. [%s@%s]' % (stmt, terms[0], ','.join(terms[1:] + variables(stmt))))
        elif end:
            head, sep, body = stmt.partition(':-')
            head = re.sub(r'(?<=[\s)])v(?=\s)', '|', head)
            out.append(head + sep + body + end)
        else:
            out.append(stmt)
    return ''.join(out), weak, query


def sql_name(name):
    return '`' + name.replace('`', '``') + '`'


def db_facts(typ_text):
    """Rows of every USE ... FROM ... MAPTO ... block as facts."""
    facts = []
    client = shutil.which('mariadb') or shutil.which('mysql')
    block = re.compile(r'\bUSE\s+([^\s(]+)\s*(?:\(([^)]*)\))?\s*FROM\s+(\S+)\s*MAPTO\s+([^\s(]+)\s*'
                       r'(?:\(((?:[^()]|\([^()]*\))*)\))?\s*\.')
    for table, cols, source, pred, types in block.findall(re.sub(r'%[^\n]*', '', typ_text)):
        dsn, user, password = (source.split(':', 2) + ['', ''])[:3]
        cols = [c.strip() for c in cols.split(',') if c.strip()]
        types = [t.strip() for t in split_top(types, ',')] if types else []
        sql = 'SELECT %s FROM %s' % (', '.join(sql_name(c) for c in cols) or '*', sql_name(table))
        env = dict(os.environ, MYSQL_PWD=password)
        host, _, port = os.environ.get('ODBC_SERVER', 'localhost:3306').partition(':')
        res = subprocess.run([client, '-h', host, '-P', port or '3306', '-u', user,
                              '-B', '-N', '-e', sql, dsn], env=env, capture_output=True, text=True)
        if res.returncode != 0:
            sys.stderr.write(res.stderr)
            sys.exit(res.returncode)
        for line in res.stdout.splitlines():
            values = []
            for k, v in enumerate(line.split('\t')):
                v = re.sub(r'\\(.)', lambda m: {'t': '\t', 'n': '\n', '0': '\0'}.get(m.group(1), m.group(1)), v)
                kind = re.sub(r'\(.*|\bUNSIGNED\b', '', types[k] if k < len(types) else '').strip().upper()
                if kind in INT_TYPES and re.fullmatch(r'-?\d+', v):
                    values.append(v)
                else:
                    values.append('"%s"' % v.replace('\\', '\\\\').replace('"', '\\"'))
            facts.append('%s(%s).\n' % (pred, ','.join(values)) if values else pred + '.\n')
    return ''.join(facts)


def main(args):
    mode, db, program, typs = None, False, '', []
    for arg in args:
        if arg in ('-FB', '-FC'):
            mode = 'brave' if arg == '-FB' else 'cautious'
        elif arg == '-DBSupport':
            db = True
        elif arg == '-silent' or arg.startswith('-ORdr') or arg.startswith('-n='):
            pass
        elif arg.startswith('-'):
            sys.stderr.write('unknown option %s\n' % arg)
            return 1
        elif arg.endswith('.typ'):
            typs.append(arg)
        else:
            with open(arg) as f:
                program += f.read() + '\n'
    text, weak, query = rewrite(program)
    if db:
        for typ in typs:
            with open(typ) as f:
                text += db_facts(f.read())
    cmd = ['clingo', '-V0']
    if mode:
        cmd.append('--enum-mode=' + mode)
        if query is not None:
            text += '#show query/%d.\n' % query
    if weak:
        cmd += ['--opt-mode=optN', '--quiet=1']
    res = subprocess.run(cmd + ['0'], input=text, capture_output=True, text=True)
    sys.stderr.write(res.stderr)
    if res.returncode not in (10, 20, 30):
        return res.returncode
    models = [l for l in res.stdout.splitlines()
              if not (l.isupper() or l.startswith('Optimization:') or l.startswith('Consequences:'))]
    if mode:
        models = models[-1:]
    for line in models:
        print('{' + ', '.join(a for a in split_top(line, ' ') if a) + '}')
    return 0


if __name__ == '__main__':
    sys.exit(main(sys.argv[1:]))
