"""Rewrites an unpacked AAR's values for Debian's aapt (v1): <id name=".."/> becomes
<item type="id" name=".."/>, an attribute named twice in one declare-styleable is kept once, a
framework attribute there loses its format, and a layout's @id/ may name an id defined later."""
import glob, re, sys
import xml.etree.ElementTree as ET

for path in glob.glob(sys.argv[1] + "/values*/*.xml"):
    text = open(path, encoding="utf-8").read()
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    root = ET.fromstring(text)
    for styleable in root.iter("declare-styleable"):
        seen = set()
        for attr in list(styleable):
            if attr.get("name") in seen:
                styleable.remove(attr)
            seen.add(attr.get("name"))
            if attr.get("name", "").startswith("android:"):
                attr.attrib.pop("format", None)
    ET.register_namespace("android", "http://schemas.android.com/apk/res/android")
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    ET.ElementTree(root).write(path, encoding="utf-8", xml_declaration=True)
for path in glob.glob(sys.argv[1] + "/layout*/*.xml"):
    text = open(path, encoding="utf-8").read()
    open(path, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))
