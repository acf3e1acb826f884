#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (run by exec-maven-plugin at generate-sources).

1. Unpacks every AAR that maven-dependency-plugin copied to target/aars: its classes go straight
   into target/classes, its res/ is patched for Debian's aapt v1 into target/aar-res/<name>.
2. Runs aapt over the app's res (first, so it wins) and the libraries' res into target/resources.ap_,
   with the merged R.txt beside it.
3. Checks that the committed app R.java agrees with aapt's R.txt, writes one R.java per library
   package with just that library's symbols, and writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
AARS = os.path.join(TARGET, 'aars')
UNPACKED = os.path.join(TARGET, 'aar')
RES = os.path.join(TARGET, 'aar-res')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
CLASSES = os.path.join(TARGET, 'classes')
APK = os.path.join(TARGET, 'resources.ap_')
SYMBOLS = os.path.join(TARGET, 'r-txt')
MAIN = os.path.join(BASE, 'src', 'main')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
FIRST = ['material-', 'appcompat-']


def unpack_aars():
    libs = []
    for name in sorted(os.listdir(AARS)):
        if not name.endswith('.aar'):
            continue
        folder = os.path.join(UNPACKED, name[:-4])
        if not os.path.isdir(folder):
            with zipfile.ZipFile(os.path.join(AARS, name)) as aar:
                aar.extractall(folder)
        jars = [os.path.join(folder, 'classes.jar')]
        libs_dir = os.path.join(folder, 'libs')
        if os.path.isdir(libs_dir):
            jars += [os.path.join(libs_dir, j) for j in os.listdir(libs_dir) if j.endswith('.jar')]
        stamp = os.path.join(CLASSES, 'META-INF', 'aar', name[:-4])
        if not os.path.exists(stamp):
            for jar in filter(os.path.isfile, jars):
                with zipfile.ZipFile(jar) as classes:
                    classes.extractall(CLASSES, [e for e in classes.namelist() if e != 'META-INF/MANIFEST.MF'])
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            open(stamp, 'w').close()
        libs.append((name[:-4], folder))
    libs.sort(key=lambda lib: next((i for i, p in enumerate(FIRST) if lib[0].startswith(p)), len(FIRST)))
    return libs


def newer_api_folder(folder):
    match = re.search(r'-v(\d+)$', folder)
    return match is not None and int(match.group(1)) > 29


def patch_values(text, macros):
    text = re.sub(r'<id name=', '<item type="id" name=', text)
    text = re.sub(r'<dimen name="([^"]+)"([^>]*)>([^<]*%)</dimen>', r'<item type="dimen" name="\1"\2>\3</item>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', text)

    def drop_format(block):
        return re.sub(r'<attr (?=[^>]*name="android:)([^>]*?)\s*format="[^"]*"([^>]*)>', r'<attr \1\2>', block.group(0))
    text = re.sub(r'<declare-styleable.*?</declare-styleable>', drop_format, text, flags=re.S)
    return replace_macros(text, macros)


def replace_macros(text, macros):
    return re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def patch_res(name, folder):
    source = os.path.join(folder, 'res')
    if not os.path.isdir(source):
        return None
    out = os.path.join(RES, name)
    if os.path.isdir(out):
        return out
    macros = {}
    for root, _, files in os.walk(source):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                with open(os.path.join(root, f), encoding='utf-8') as x:
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', x.read()):
                        macros[m.group(1)] = m.group(2).strip()
    for sub in os.listdir(source):
        if newer_api_folder(sub):
            continue
        os.makedirs(os.path.join(out, sub), exist_ok=True)
        for f in os.listdir(os.path.join(source, sub)):
            src, dst = os.path.join(source, sub, f), os.path.join(out, sub, f)
            if not f.endswith('.xml'):
                shutil.copyfile(src, dst)
                continue
            with open(src, encoding='utf-8') as x:
                text = x.read()
            if sub.startswith('values'):
                text = patch_values(text, macros)
            else:
                text = replace_macros(text.replace('="@id/', '="@+id/'), macros)
                text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
            with open(dst, 'w', encoding='utf-8') as x:
                x.write(text)
    return out if os.path.isdir(out) else None


def stale(outputs, inputs):
    if not all(os.path.exists(o) for o in outputs):
        return True
    newest = 0
    for path in inputs:
        for root, _, files in os.walk(path) if os.path.isdir(path) else [(os.path.dirname(path), [], [os.path.basename(path)])]:
            for f in files:
                newest = max(newest, os.path.getmtime(os.path.join(root, f)))
    return newest > min(os.path.getmtime(o) for o in outputs)


def run_aapt(res_dirs):
    os.makedirs(SYMBOLS, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(MAIN, 'AndroidManifest.xml'), '-I', FRAMEWORK,
               '-S', os.path.join(MAIN, 'res')]
    for res in res_dirs:
        command += ['-S', res]
    if os.path.isdir(os.path.join(MAIN, 'assets')):
        command += ['-A', os.path.join(MAIN, 'assets')]
    command += ['--output-text-symbols', SYMBOLS, '-J', SYMBOLS, '-F', APK]
    result = subprocess.run(command, capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit('aapt failed:\n' + result.stderr)


def read_symbols(path):
    symbols = {}
    with open(path) as f:
        for line in f:
            kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
            symbols[(rtype, name)] = (kind, value)
    return symbols


def check_app_r(merged):
    with open(os.path.join(BASE, 'src/main/java/com/almemex/pwa/R.java')) as f:
        text = f.read()
    wrong = []
    for block in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', text, re.S):
        for name, value in re.findall(r'public static int (\w+) = (\d+);', block.group(2)):
            got = merged.get((block.group(1), name))
            if got is None or int(got[1], 16) != int(value):
                wrong.append(f'R.{block.group(1)}.{name} = {value}, aapt: {got and got[1]}')
    if wrong:
        sys.exit('R.java and aapt disagree (pin them in res/values/public.xml):\n' + '\n'.join(wrong))


def write_library_r(libs, merged):
    shutil.rmtree(GEN, ignore_errors=True)
    written = {'com.almemex.pwa'}
    for name, folder in libs:
        r_txt = os.path.join(folder, 'R.txt')
        manifest = os.path.join(folder, 'AndroidManifest.xml')
        if not os.path.isfile(r_txt) or not os.path.isfile(manifest):
            continue
        with open(manifest, encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        own = read_symbols(r_txt)
        if not own or package in written:
            continue
        written.add(package)
        if ('styleable', 'ColorStateListItem_lStar') in merged and ('styleable', 'ColorStateListItem_android_lStar') in own:
            merged[('styleable', 'ColorStateListItem_android_lStar')] = merged[('styleable', 'ColorStateListItem_lStar')]
        classes = {}
        for (rtype, sym) in own:
            if (rtype, sym) in merged:
                kind, value = merged[(rtype, sym)]
                java_type = 'int[]' if kind == 'int[]' else 'int'
                classes.setdefault(rtype, []).append(f'    public static {java_type} {sym} = {value};')
        lines = [f'package {package};', '', 'public final class R {']
        for rtype in sorted(classes):
            lines += [f'  public static final class {rtype} {{'] + sorted(classes[rtype]) + ['  }']
        lines.append('}')
        out = os.path.join(GEN, *package.split('.'))
        os.makedirs(out, exist_ok=True)
        with open(os.path.join(out, 'R.java'), 'w') as f:
            f.write('\n'.join(lines) + '\n')


def write_test_config():
    folder = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MAIN}/AndroidManifest.xml\n'
                f'android_resource_apk={APK}\n'
                'android_custom_package=com.almemex.pwa\n')


def main():
    libs = unpack_aars()
    res_dirs = [r for r in (patch_res(name, folder) for name, folder in libs) if r]
    if stale([APK], [os.path.join(MAIN, 'res'), os.path.join(MAIN, 'assets'),
                     os.path.join(MAIN, 'AndroidManifest.xml'), AARS]) or not os.path.isdir(GEN):
        run_aapt(res_dirs)
        merged = read_symbols(os.path.join(SYMBOLS, 'R.txt'))
        try:
            check_app_r(merged)
        except SystemExit:
            os.remove(APK)
            raise
        write_library_r(libs, merged)
    write_test_config()


if __name__ == '__main__':
    main()
