#!/usr/bin/env python3
"""Recomputes build/left-out.txt: compiles (mvn compile), puts every file with a compile error on the
list with the names it waits for and its job, and repeats until the build passes. Entries whose line
says "can't compile" keep that reason. `--reset` first empties the list (so that fixed files come
back in) and restores those reasons afterwards:  python3 build/left-out.py --reset
"""
import re,subprocess,sys,os,collections
JOBS=[
('app/navigation/','start (MainActivity, J1/J31)'),('app/menu/','J1 home menu'),('com/dalvovio/feature/menu/','J1 home menu'),
('privacy/','J31 privacy consent'),('com/dalvovio/feature/privacy/','J31 privacy consent'),
('app/core/','start: app graph'),('app/viewmodel/','start: app graph'),('gen/','start: app graph'),('app/inject/','start: app graph'),
('app/qrcode2/','J2/J3 QR scan and generate'),('app/qrcode/','J2/J3 QR scan and generate'),('com/dalvovio/feature/qrcode/','J2-J4 QR'),('barcode/','J3 QR generate (encoder fragment)'),('app/galois/','J3 QR generate (encoder fragment)'),
('app/quicktransfer/','J5 quick transfer'),('app/transfer/','J5 quick transfer'),('com/dalvovio/feature/quicktransfer/','J5 quick transfer'),
('applist/','J7/J10/J11 installed apps'),('app/list/','J7 installed apps'),('app/inspector/','J7 installed apps'),
('signature/','J8 signatures'),('certsignature/','J8 signatures'),('com/dalvovio/feature/signature/','J8 signatures'),
('app/insight/','J9 permission insight'),('permission/','J9 permission insight'),('com/dalvovio/feature/insight/','J9 permission insight'),
('app/normenix/','J12 download apps'),('com/dalvovio/feature/normenix/','J12 download apps'),('download/','J12 download apps'),('app/install/','J12 download apps'),
('app/garviro/','J13 collage'),('com/dalvovio/feature/garviro/','J13 collage'),('app/collage/','J13 collage'),('app/image/','J13 collage'),
('app/imagegrid/','J14 nine-grid'),('com/dalvovio/feature/imagegrid/','J14 nine-grid'),
('app/pdftools/','J15 PDF tools'),('app/pdf/','J15 PDF tools'),('com/dalvovio/feature/pdftools/','J15 PDF tools'),('codec/','J15 PDF tools (font fragment)'),
('app/valvono/','J16 privacy watermark'),('R/','J16 privacy watermark'),('com/dalvovio/feature/valvono/','J16 privacy watermark'),
('app/homework/printer/','J19 printing'),('com/dalvovio/feature/homework/print/','J19 printing'),
('app/homework/','J17/J18 learning files'),('com/dalvovio/feature/homework/','J17/J18 learning files'),('app/files/','J17 learning files'),
('app/account/','J18/J20 account and cloud'),('account/','J20 account'),('com/dalvovio/feature/auth/','J20 account'),
('ralretor/','J21 network diagnosis'),('app/network/','J21 network diagnosis'),
('deviceinfo/','J22 device info'),('chipset/','J22 device info'),
('app/deeplink/','J23 deep links'),('deeplink/','J23 deep links'),('app/database/','J23 deep links'),
('monitor/','J24 activity monitor'),('app/probe/','J24 activity monitor'),
('app/cache/','J25 cache'),('app/settings/share/','J26 share app'),('com/dalvovio/feature/settings/share/','J26 share app'),
('com/dalvovio/feature/settings/update/','J27 update check'),('app/coroutine/','J27 update check'),
('app/settings/','J28/J30 my tab, legal pages'),('com/dalvovio/feature/settings/','J28 my tab'),
('app/rewardads/','J29/J32 ads'),('ads/','J32 ad mediation (SDK adapters)'),('ad/','J32 ad mediation (SDK adapters)'),('a/','J32 ad mediation (SDK adapters)'),
('app/taltevex/','J32 ad mediation'),('app/mediation/','J32 ad mediation'),('app/sdk/','J32 ad mediation'),('app/ads/','J32 ad mediation'),('network/','J32 ad mediation / J5'),
('analytics','J31 analytics after consent'),('app/theme/','shared theme'),
]
def job(path):
    for p,j in JOBS:
        if path.startswith(p): return j
    return 'library fragment / shared'

os.chdir(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
LO='build/left-out.txt'
def load():
    d={}
    if os.path.exists(LO):
        for l in open(LO):
            l=l.rstrip('\n')
            if not l.strip() or l.startswith('#'): continue
            path,_,why=l.partition('  # ')
            d[path.strip()]=why
    return d
def save(d):
    with open(LO,'w') as f:
        for k in sorted(d): f.write(f"{k}  # {d[k]}\n")
keep={k:v for k,v in load().items() if "can't compile" in v}
if '--reset' in sys.argv:
    save({})
it=0
while True:
    it+=1
    r=subprocess.run(['mvn','-B','compile'],capture_output=True,text=True)
    open('target/left-out.log','w').write(r.stdout)
    errs=collections.defaultdict(list)
    for l in r.stdout.splitlines():
        m=re.match(r'\[ERROR\] (?:file://)?[^ ]*/target/src-build/([^:\s]+\.(?:kt|java)):\[?(\d+)[:,](\d+)\]?\s*(.*)',l)
        if m: errs[m.group(1)].append(m.group(4))
    print(it, 'rc',r.returncode,'files with errors',len(errs),flush=True)
    if not errs:
        if r.returncode!=0:
            print('\n'.join(r.stdout.splitlines()[-40:])); sys.exit(1)
        break
    d=load()
    for f,ms in errs.items():
        names=[]
        for m in ms:
            for n in re.findall(r"Unresolved reference '([^']+)'",m)+re.findall(r"cannot find symbol\s*(.*)",m):
                if n not in names: names.append(n)
        why=(('waits for '+', '.join(names[:4])) if names else ms[0][:100])+' ['+job(f)+']'
        if "can't compile" not in d.get(f,''): d[f]=why
    save(d)
d=load()
save({k:keep.get(k,v) for k,v in d.items()})
print('done',len(d))
