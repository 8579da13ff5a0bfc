#!/usr/bin/env python3
"""Part of the Maven build (generate-sources): unpacks the AAR libraries that Maven resolves but
puts on no class path, puts their classes on the main or test class path, compiles the app's
resources with the libraries' ones through Debian's aapt into R classes and a resources APK,
and tells Robolectric where that APK is."""
import os, re, subprocess, sys, zipfile

TARGET = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def aars(name):
    with open(os.path.join(TARGET, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack(aar):
    out = os.path.join(TARGET, 'aar', os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
    return out


def rewrite(res, out):
    """A copy of a library's res/ that aapt 10 reads: newer forms written in older ones."""
    if os.path.isdir(out):
        return out
    macros = {}
    for name in sorted(os.listdir(res)):
        if re.search(r'-v(3[1-9]|[4-9]\d)\b', name):
            continue
        for f in sorted(os.listdir(os.path.join(res, name))):
            with open(os.path.join(res, name, f), 'rb') as h:
                data = h.read()
            if f.endswith('.xml'):
                text = data.decode('utf-8')
                if name.startswith('values'):
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
                    text = re.sub(r'<attr (?:format="[^"]*" )?(name="android:[^"]+")(?: format="[^"]*")?', r'<attr \1', text)
                    text = re.sub(r'<dimen name="([^"]+)" format="float" type="dimen">', r'<item name="\1" format="float" type="dimen">', text)
                    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>', r'<item name="\1" type="dimen">\2</item>', text)
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2).strip()
                    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
                else:
                    text = text.replace('"@id/', '"@+id/')
                text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
                data = text.encode('utf-8')
            os.makedirs(os.path.join(out, name), exist_ok=True)
            with open(os.path.join(out, name, f), 'wb') as h:
                h.write(data)
    if macros:
        for dirpath, _, files in os.walk(out):
            for f in files:
                if f.endswith('.xml'):
                    path = os.path.join(dirpath, f)
                    with open(path, encoding='utf-8') as h:
                        text = h.read()
                    new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], text)
                    if new != text:
                        with open(path, 'w', encoding='utf-8') as h:
                            h.write(new)
    return out


def add_classes(folder, dest):
    jars = [os.path.join(folder, 'classes.jar')]
    libs = os.path.join(folder, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(dest, [n for n in z.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])


def package_of(folder):
    with open(os.path.join(folder, 'AndroidManifest.xml')) as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def main():
    main_aars = aars('aars-main.txt')
    test_aars = [a for a in aars('aars-all.txt') if a not in main_aars]
    res_dirs, packages = [], []
    for aar in main_aars:
        folder = unpack(aar)
        add_classes(folder, os.path.join(TARGET, 'classes'))
        res = os.path.join(folder, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(rewrite(res, os.path.join(TARGET, 'res', os.path.basename(folder))))
        rtxt = os.path.join(folder, 'R.txt')
        if os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0:
            packages.append(package_of(folder))
    for aar in test_aars:
        add_classes(unpack(aar), os.path.join(TARGET, 'test-classes'))

    gen = os.path.join(TARGET, 'generated-sources', 'aapt')
    os.makedirs(gen, exist_ok=True)
    apk = os.path.abspath(os.path.join(TARGET, 'resources.apk'))
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-I', FRAMEWORK, '-J', gen, '-F', apk, '-S', 'src/main/res']
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    packages = sorted(set(packages) - {'altefen.studies.jalvifen'})
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    if subprocess.call(cmd) != 0:
        sys.exit('aapt failed')

    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=altefen.studies.jalvifen\n'
                % (apk, os.path.abspath('src/main/AndroidManifest.xml')))


if __name__ == '__main__':
    main()
