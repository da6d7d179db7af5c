#!/usr/bin/env python3
"""Resource step of the Maven build (generate-sources), run from the project's root.

Unpacks the AARs that maven-dependency-plugin listed, compiles the app's and the libraries'
resources with Debian's aapt v1 into target/resources.ap_, compiles the libraries' R classes and
writes the config that tells Robolectric where the manifest and the resources are.
"""
import glob, os, re, subprocess, zipfile

TARGET = 'target'
MANIFEST = os.path.abspath('src/main/AndroidManifest.xml')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
CHECKED_IN_R = ['com/norsarix/stereo_images/R.java', 'androidx/cardview/R.java']


def aar_list(name):
    with open(f'{TARGET}/aars-{name}.txt') as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack(aar, classes_dir):
    out = f'{TARGET}/aar/' + os.path.basename(aar)[:-4]
    if not os.path.isdir(out):
        zipfile.ZipFile(aar).extractall(out)
    for jar in [f'{out}/classes.jar'] + glob.glob(f'{out}/libs/*.jar'):
        if os.path.exists(jar):
            zipfile.ZipFile(jar).extractall(classes_dir)
    return out


def fix_values(res):
    # aapt v1 reads neither <id name="x"/> nor a format on a redeclared android: attribute.
    for path in glob.glob(f'{res}/values*/*.xml'):
        text = open(path, encoding='utf-8').read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        fixed = re.sub(r'(<attr[^>]*name="android:[^"]+")\s+format="[^"]*"', r'\1', fixed)
        fixed = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', fixed)
        if fixed != text:
            open(path, 'w', encoding='utf-8').write(fixed)


def main():
    app, test = aar_list('app'), aar_list('test')
    os.makedirs(f'{TARGET}/classes', exist_ok=True)
    os.makedirs(f'{TARGET}/test-classes', exist_ok=True)
    res_dirs, packages = ['src/main/res'], []
    for aar in app:
        out = unpack(aar, f'{TARGET}/classes')
        if os.path.isdir(f'{out}/res'):
            fix_values(f'{out}/res')
            res_dirs.append(f'{out}/res')
            packages.append(re.search(r'package="([^"]+)"', open(f'{out}/AndroidManifest.xml').read()).group(1))
    for aar in test:
        if aar not in app:
            unpack(aar, f'{TARGET}/test-classes')

    # Every @+id/ of every res dir, declared up front: aapt v1 fails on forward references.
    ids = set()
    for res in res_dirs:
        for path in glob.glob(f'{res}/**/*.xml', recursive=True):
            ids.update(re.findall(r'@\+id/([\w.]+)', open(path, encoding='utf-8').read()))
    os.makedirs(f'{TARGET}/ids/values', exist_ok=True)
    with open(f'{TARGET}/ids/values/ids.xml', 'w') as f:
        f.write('<resources>\n' + ''.join(f'<item type="id" name="{i}"/>\n' for i in sorted(ids)) + '</resources>\n')

    os.makedirs(f'{TARGET}/r', exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', MANIFEST]
    for res in res_dirs + [f'{TARGET}/ids']:
        cmd += ['-S', res]
    cmd += ['-A', 'src/main/assets', '-I', FRAMEWORK, '-F', f'{TARGET}/resources.ap_', '-m', '-J', f'{TARGET}/r',
            '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)

    for r in CHECKED_IN_R:
        if os.path.exists(f'{TARGET}/r/{r}'):
            os.remove(f'{TARGET}/r/{r}')
    sources = glob.glob(f'{TARGET}/r/**/R.java', recursive=True)
    subprocess.run(['javac', '-nowarn', '-d', f'{TARGET}/classes'] + sources, check=True)

    os.makedirs(f'{TARGET}/test-classes/com/android/tools', exist_ok=True)
    with open(f'{TARGET}/test-classes/com/android/tools/test_config.properties', 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n'
                f'android_resource_apk={os.path.abspath(TARGET)}/resources.ap_\n'
                'android_custom_package=com.norsarix.stereo_images\n')


if __name__ == '__main__':
    main()
