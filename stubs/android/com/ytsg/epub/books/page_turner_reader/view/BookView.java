/*
 * Small working replacement for the e-book reader module (com.ytsg.epub.books), which can't be had.
 * BookView holds one EPUB read with java.util.zip: META-INF/container.xml names the OPF, whose spine
 * gives the chapters in reading order and whose NCX gives the table of contents.
 */
package com.ytsg.epub.books.page_turner_reader.view;

import android.text.Html;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

public class BookView {

    private final File file;
    /** zip paths of the chapters in reading order */
    private final List<String> spine = new ArrayList<>();
    private final List<TocEntry> toc = new ArrayList<>();
    /** spine index of the chapter shown */
    private int position;

    public BookView(File file) throws Exception {
        this.file = file;
        try (ZipFile zip = new ZipFile(file)) {
            String opfPath = first(parse(zip, "META-INF/container.xml"), "rootfile").getAttribute("full-path");
            Element opf = parse(zip, opfPath);
            Map<String, String> items = new HashMap<>();
            for (Element item : children(opf, "manifest", "item")) {
                items.put(item.getAttribute("id"), resolve(opfPath, item.getAttribute("href")));
            }
            for (Element ref : children(opf, "spine", "itemref")) {
                spine.add(items.get(ref.getAttribute("idref")));
            }
            String ncx = items.get(first(opf, "spine").getAttribute("toc"));
            if (ncx != null) {
                addNavPoints(first(parse(zip, ncx), "navMap"), ncx, 0);
            }
        }
    }

    /** Each navPoint is an entry one level below the navPoint holding it. */
    private void addNavPoints(Element parent, String ncx, int level) {
        for (Element nav : children(parent, null, "navPoint")) {
            toc.add(new TocEntry(first(nav, "text").getTextContent().trim(),
                    resolve(ncx, first(nav, "content").getAttribute("src")), level));
            addNavPoints(nav, ncx, level + 1);
        }
    }

    public List<TocEntry> getTableOfContents() {
        return toc;
    }

    /** Index in the table of contents of the chapter shown: its first entry, else the last entry before it. */
    public int getIndex() {
        int index = 0;
        for (int i = 0; i < toc.size(); i++) {
            int chapter = spine.indexOf(toc.get(i).getHref());
            if (chapter == position) {
                return i;
            } else if (chapter >= 0 && chapter < position) {
                index = i;
            }
        }
        return index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getChapterCount() {
        return spine.size();
    }

    /** Chapter index of a table-of-contents href, -1 when the spine lacks it. */
    public int indexOf(String href) {
        return spine.indexOf(href);
    }

    /** The chapter's body as styled text, its tags turned into paragraphs. */
    public CharSequence getText(int index) throws IOException {
        try (ZipFile zip = new ZipFile(file); InputStream in = zip.getInputStream(zip.getEntry(spine.get(index)))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String html = out.toString("UTF-8").replaceFirst("(?s)^.*?<body[^>]*>", "");
            return Html.fromHtml(html);
        }
    }

    private static Element parse(ZipFile zip, String path) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try (InputStream in = zip.getInputStream(zip.getEntry(path))) {
            return factory.newDocumentBuilder().parse(in).getDocumentElement();
        }
    }

    private static Element first(Element element, String name) {
        return (Element) element.getElementsByTagNameNS("*", name).item(0);
    }

    /** Child elements named name, of the element's child section (or of the element when section is null). */
    private static List<Element> children(Element element, String section, String name) {
        List<Element> list = new ArrayList<>();
        Element parent = section == null ? element : first(element, section);
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** Zip path of href, relative to the file at base; the #fragment is dropped. */
    private static String resolve(String base, String href) {
        return URI.create("/" + base).resolve(href).getPath().substring(1);
    }

    public static class TocEntry {
        private final String title;
        private final String href;
        private final int level;

        public TocEntry(String title, String href, int level) {
            this.title = title;
            this.href = href;
            this.level = level;
        }

        public String getTitle() {
            return title;
        }

        public String getHref() {
            return href;
        }

        public int getLevel() {
            return level;
        }
    }
}
