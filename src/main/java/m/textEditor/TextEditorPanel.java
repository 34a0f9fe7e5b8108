/*
 * Builds a Swing panel for editing HTML: a JTextPane driven by one HTMLEditorKit, a toolbar and,
 * when a menu bar is passed in, File, Edit and Font menus that reuse the same Action objects. The
 * constructor calls create(), which builds the actions and listeners first, then the combo boxes,
 * toolbar and menu that take them, and the text pane and its first document last. Every document
 * change goes through newDoc or createDoc, which replace the HTMLDocument and its UndoManager
 * together. The formatting actions read the current doc and selection from fields at event time. A
 * caret listener copies the attributes at the caret back into the toolbar, and a toggle action
 * moves the scroll pane and toolbar between this panel and a modal dialog.
 */
package m.textEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import m.fileFilter.HTMLFileFilter;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;

/**
 * Panel whose fields hold the current document, the kit, the shared actions and the toolbar
 * widgets. create() fills these fields in a fixed order, so code that runs before construction
 * finishes may still find some of them null.
 */
public class TextEditorPanel extends JPanel {

    /**
     * Created in create() after the actions and toolbar. The actions only read it when they fire,
     * so the order is safe.
     */
    private JTextPane textPane = null;

    /**
     * Current document. createDoc replaces it on every new, opened or loaded text, so code must
     * read this field at use time and not keep its own reference.
     */
    private HTMLDocument doc = null;

    /**
     * The same kit creates every document and does all HTML reading and writing for the text
     * methods and the file actions.
     */
    private HTMLEditorKit kit = null;

    /**
     * Optional menu bar supplied by the caller. When it is null, createMenu adds nothing.
     */
    private JMenuBar menu = null;

    /**
     * Owning frame, which may be null. When it is null, the file actions skip the title update and
     * maximizedPressed revalidates the panel itself.
     */
    private JFrame frame = null;

    /**
     * Created lazily by whichever of open or save runs first, and then shared by both. The start
     * directory and filter are set again before each dialog.
     */
    JFileChooser fileChooser = null;

    /**
     * Last file opened or saved successfully. The chooser preselects it on the next open or save.
     */
    File file = null;

    /**
     * maximizedPressed moves this between the panel and bigFrame. A Swing component has only one
     * parent, so adding it to one container takes it out of the other.
     */
    private JToolBar toolBar = null;

    private JPanel pStyles = null;

    /**
     * Created once in createActions. Bold, italic, underline, undo and redo go into both the
     * toolbar and the menu, so enabled state, name and icon set on the Action show in both places.
     */
    private Action aNewDoc = null;
    private Action aOpenDoc = null;
    private Action aSaveDoc = null;
    private Action aBold = null;
    private Action aItalic = null;
    private Action aUnderLine = null;
    private Action aAlignLeft = null;
    private Action aAlignRight = null;
    private Action aAlignCenter = null;
    private Action aAlignJustified = null;
    /**
     * Kept as fields so the alignment and style actions and the caret listener can set their
     * selected state.
     */
    private JButton bBold = null;
    private JButton bItalic = null;
    private JButton bUnderLine = null;
    private JButton bAlignLeft = null;
    private JButton bAlignRight = null;
    private JButton bAlignCenter = null;
    private JButton bAlignJustified = null;

    /**
     * Their update methods read the undo field, so they must not be called before createDoc has
     * set it.
     */
    private UndoAction undoAction = null;
    private RedoAction redoAction = null;
    /**
     * Undo history of the current document only. createDoc swaps in a new manager each time the
     * document is replaced.
     */
    private UndoManager undo = null;

    /**
     * Created in createActions, which runs before createFontBox registers it on cbFonts. If the
     * order were swapped, a null listener would be passed and the font box would react to nothing.
     */
    private ActionListener fontActionListener = null;

    /**
     * Toggle action whose text and icon switch between the maximize and minimize forms as the
     * editor moves in and out of bigFrame.
     */
    private MaximizedPressed maximizedPressed = null;

    /**
     * Listener that records the current document's edits in undo. createDoc creates a new instance
     * each time, and newDoc or OpenAction attach it to the new document.
     */
    private MyUndoableEditListener undoHandler = null;

    private JComboBox<String> cbFonts = null;

    private JComboBox<String> cbFontSize = null;

    /**
     * Name of the last opened or saved file, set together with sDirectory and file.
     */
    private String sFile = null;

    /**
     * Directory of the last opened or saved file. Both file dialogs start here, or in the working
     * directory "." while it is null.
     */
    private String sDirectory = null;

    private JScrollPane scrollPane = null;

    private JSplitPane sp = null;

    /**
     * Modal dialog used for the maximized view. It is created on the first maximize and reused
     * afterwards, so its size and position are computed only once.
     */
    private JDialog bigFrame = null;

    private boolean bCanMaximize = false;

    /**
     * True while the scroll pane and toolbar sit in bigFrame. maximizedPressed reads it to choose
     * a direction and then flips it.
     */
    private boolean isMaximized = false;

    /**
     * Either argument may be null. A null frame sets bCanMaximize, and a null menu makes
     * createMenu skip the menus. BorderLayout lets the toolbar go NORTH and the scroll pane
     * CENTER.
     */
    public TextEditorPanel(JFrame frame, JMenuBar menu) {
        // Each start trace is guarded by the same level check, and its stop trace sits in finally,
        // so the stop entry is reached even when the body throws.
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "TextEditorPanel");
        }
        try {
            this.frame = frame;
            this.menu = menu;
            this.setLayout(new BorderLayout());
            if (frame == null) {
                bCanMaximize = true;
            }
            create();
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "TextEditorPanel");
            }
        }
    }

    /**
     * The order is required. createActions must run first because the font box, toolbar and menu
     * take its objects, createFontBox and createFontSizeBox must precede createToolBar, and newDoc
     * needs both kit and textPane, so it comes after setEditorKit.
     */
    private void create() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "create");
        }
        try {
            createActions();
            createFontBox();
            createFontSizeBox();
            createToolBar();
            createStyles();
            createMenu();

            textPane = new JTextPane();
            // setContentType installs an HTML kit of the pane's own. setEditorKit below replaces
            // it with the kit held in the field, so the pane and this class use one instance.
            textPane.setContentType("text/html");
            textPane.setCaretPosition(0);
            textPane.setMargin(new Insets(5, 5, 5, 5));
            // Every caret move refreshes the font boxes and the style and alignment buttons from
            // the text at the caret.
            textPane.addCaretListener(new caretListener());
            kit = new HTMLEditorKit();
            textPane.setEditorKit(kit);
            // doc is still null here, so newDoc skips removing a listener and only creates and
            // wires the first document.
            newDoc();

            scrollPane = new JScrollPane(textPane);
            // Preferred size 200 by 200 pixels. BorderLayout CENTER lets the scroll pane grow
            // beyond it.
            scrollPane.setPreferredSize(new Dimension(200, 200));
            this.add(scrollPane, BorderLayout.CENTER);
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "create");
            }
        }
    }

    /**
     * Adds objects made earlier by createActions, createFontBox and createFontSizeBox, so those
     * must have run first. Each style and alignment button hides the action's name and keeps its
     * icon and tooltip.
     */
    private void createToolBar() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "createToolPanel");
        }
        try {
            toolBar = new JToolBar();

            // JToolBar.add(Action) creates a button bound to the action. The button follows the
            // action's later name and icon changes made by setMaxDsc and setMinDsc.
            toolBar.add(maximizedPressed);
            toolBar.addSeparator();
            bBold = new JButton(aBold);
            bBold.setHideActionText(true);
            toolBar.add(bBold);
            bItalic = new JButton(aItalic);
            bItalic.setHideActionText(true);
            toolBar.add(bItalic);
            bUnderLine = new JButton(aUnderLine);
            bUnderLine.setHideActionText(true);
            toolBar.add(bUnderLine);
            toolBar.addSeparator();
            toolBar.add(cbFonts);
            toolBar.addSeparator();
            toolBar.add(cbFontSize);
            toolBar.addSeparator();
            bAlignLeft = new JButton(aAlignLeft);
            bAlignLeft.setHideActionText(true);
            toolBar.add(bAlignLeft);
            bAlignRight = new JButton(aAlignRight);
            bAlignRight.setHideActionText(true);
            toolBar.add(bAlignRight);
            bAlignJustified = new JButton(aAlignJustified);
            bAlignJustified.setHideActionText(true);
            toolBar.add(bAlignJustified);
            bAlignCenter = new JButton(aAlignCenter);
            bAlignCenter.setHideActionText(true);
            toolBar.add(bAlignCenter);
            toolBar.addSeparator();
            // These buttons follow the enabled state that updateUndoState and updateRedoState set
            // on the shared actions.
            toolBar.add(undoAction);
            toolBar.add(redoAction);
            this.add(toolBar, BorderLayout.NORTH);
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "createToolPanel");
            }
        }
    }

    /**
     * Builds menus only when a menu bar was supplied. The size, family and colour items are stock
     * StyledEditorKit actions, which act on the event's text component or the last focused text
     * component, not on textPane by reference.
     */
    private void createMenu() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "createMenu");
        }
        try {
            if (menu != null) {
                JMenu mFile = new JMenu(MStringsX.getString("File"));
                mFile.add(aNewDoc);
                mFile.add(aOpenDoc);
                mFile.add(aSaveDoc);
                menu.add(mFile);
                JMenu mEdit = new JMenu(MStringsX.getString("Menu.Edit"));
                mEdit.add(undoAction);
                mEdit.add(redoAction);
                menu.add(mEdit);
                JMenu mFont = new JMenu(MStringsX.getString("Menu.Font"));
                mFont.add(aBold);
                mFont.add(aItalic);
                mFont.add(aUnderLine);
                mFont.addSeparator();
                // The first argument is the menu text and the second the point size. For example,
                // choosing "14" sets size 14 on the selection, or on the input attributes when
                // nothing is selected.
                mFont.add(new StyledEditorKit.FontSizeAction("4", 4));
                mFont.add(new StyledEditorKit.FontSizeAction("6", 6));
                mFont.add(new StyledEditorKit.FontSizeAction("8", 8));
                mFont.add(new StyledEditorKit.FontSizeAction("10", 10));
                mFont.add(new StyledEditorKit.FontSizeAction("12", 12));
                mFont.add(new StyledEditorKit.FontSizeAction("14", 14));
                mFont.add(new StyledEditorKit.FontSizeAction("16", 16));
                mFont.add(new StyledEditorKit.FontSizeAction("18", 18));
                mFont.add(new StyledEditorKit.FontSizeAction("20", 20));
                mFont.add(new StyledEditorKit.FontSizeAction("24", 24));
                mFont.add(new StyledEditorKit.FontSizeAction("28", 28));
                mFont.add(new StyledEditorKit.FontSizeAction("32", 32));
                mFont.add(new StyledEditorKit.FontSizeAction("36", 36));
                mFont.add(new StyledEditorKit.FontSizeAction("40", 40));
                mFont.add(new StyledEditorKit.FontSizeAction("48", 48));
                mFont.addSeparator();
                // The family names here are the logical Java fonts. The toolbar box instead lists
                // installed families, so these two may not appear in it.
                mFont.add(new StyledEditorKit.FontFamilyAction("Serif", "Serif"));
                mFont.add(new StyledEditorKit.FontFamilyAction("SansSerif", "SansSerif"));
                mFont.addSeparator();
                mFont.add(new StyledEditorKit.ForegroundAction("Red", Color.red));
                mFont.add(new StyledEditorKit.ForegroundAction("Green", Color.green));
                mFont.add(new StyledEditorKit.ForegroundAction("Blue", Color.blue));
                mFont.add(new StyledEditorKit.ForegroundAction("Black", Color.black));
                menu.add(mFont);
            }
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "createMenu");
            }
        }
    }

    private void createStyles() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "createStyles");
        }
        try {
            pStyles = new JPanel();
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "createStyles");
            }
        }
    }

    /**
     * Creates every Action and listener that the later builders take. It must run before
     * createFontBox, createFontSizeBox, createToolBar and createMenu.
     */
    private void createActions() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "createActions");
        }
        try {
            aNewDoc = new NewAction();
            aOpenDoc = new OpenAction();
            aSaveDoc = new SaveAction();
            undoAction = new UndoAction();
            redoAction = new RedoAction();
            aBold = new SetBoldAction();
            aItalic = new MItalicAction();
            aUnderLine = new MUnderLineAction();
            aAlignLeft = new AlignLeftAction();
            aAlignRight = new AlignRightAction();
            aAlignJustified = new AlignJustifyAction();
            aAlignCenter = new AlignCentertAction();
            maximizedPressed = new MaximizedPressed();
            fontActionListener = new FontsActionListener();
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "createActions");
            }
        }
    }

    /**
     * Lists every font family name of the local graphics environment. The listener is registered
     * after the items are added, so the first addItem, which selects that item, does not apply a
     * font to the text.
     */
    private void createFontBox() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "createFontBox");
        }
        try {
            cbFonts = new JComboBox<String>();
            cbFonts.setEditable(false);
            String[] sFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
            for (int i = 0; i < sFonts.length; i++) {
                cbFonts.addItem(sFonts[i]);
            }
            cbFonts.addActionListener(fontActionListener);
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "createFontBox");
            }
        }
    }

    /**
     * Sizes are held as strings so the caret listener can select one with "" + size. For example,
     * size 14 gives "14" and matches, while a size of 13 matches nothing and leaves the previous
     * selection in place.
     */
    private void createFontSizeBox() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "createFontSizeBox");
        }
        try {
            cbFontSize = new JComboBox<String>();
            cbFontSize.addItem("6");
            cbFontSize.addItem("7");
            cbFontSize.addItem("8");
            cbFontSize.addItem("9");
            cbFontSize.addItem("10");
            cbFontSize.addItem("11");
            cbFontSize.addItem("12");
            cbFontSize.addItem("14");
            cbFontSize.addItem("16");
            cbFontSize.addItem("18");
            cbFontSize.addItem("20");
            cbFontSize.addItem("24");
            cbFontSize.addItem("28");
            cbFontSize.addItem("32");
            cbFontSize.addItem("36");
            cbFontSize.addItem("40");
            cbFontSize.addItem("48");
            // Added after the items for the same reason as in the font box: filling the list
            // selects the first entry, and that must not change the text.
            cbFontSize.addActionListener(new FontsSizeActionListener());
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "createFontSizeBox");
            }
        }
    }

    /**
     * Replaces the undo manager, undo handler and document together, and disables undo and redo
     * because the new history is empty. The new handler is not attached here: newDoc and
     * OpenAction attach it after this returns.
     */
    private void createDoc() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "createDoc");
        }
        try {
            undo = new UndoManager();
            // история отмены - у каждого документа своя
            undoAction.setEnabled(false);
            redoAction.setEnabled(false);
            undoHandler = new MyUndoableEditListener();
            // HTMLEditorKit.createDefaultDocument returns an HTMLDocument, so the cast holds as
            // long as kit is this HTMLEditorKit.
            doc = (HTMLDocument) kit.createDefaultDocument();
            // From here on the pane shows and edits the new document. The old one is no longer
            // displayed.
            textPane.setDocument(doc);
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "createDoc");
            }
        }
    }

    /**
     * Gives the editor an empty document with its own undo history. The old handler is detached
     * before createDoc overwrites the undoHandler field, because after that the old instance can
     * no longer be reached for removal.
     */
    private void newDoc() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "newDoc");
        }
        try {
            if (doc != null) {
                doc.removeUndoableEditListener(undoHandler);
            }
            createDoc();
            // Attached only after createDoc, so the new handler records edits from now on into the
            // new undo manager.
            doc.addUndoableEditListener(undoHandler);
            validate();
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "newDoc");
            }
        }
    }

    /**
     * Applies the alignment to every paragraph the selection touches, merging it into the existing
     * attributes. For a selection from 10 to 25, len is 15. With an empty selection len is 0, yet
     * the paragraph holding the caret is still changed, because the range covers the paragraph at
     * start.
     */
    private void setAlign(int align) {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "setAlign");
        }
        try {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            StyleConstants.setAlignment(attrs, align);
            int start = textPane.getSelectionStart();
            int end = textPane.getSelectionEnd();
            int len = end - start;
            doc.setParagraphAttributes(start, len, attrs, false);
            // Returns keyboard focus to the text after a toolbar or menu click has taken it.
            textPane.requestFocus();
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "setAlign");
            }
        }
    }

    /**
     * Same range logic as setAlign, for character attributes. With an empty selection len is 0 and
     * no characters change. The passed attributes are merged, not substituted, because replace is
     * false.
     */
    private void setCharacterAttributes(SimpleAttributeSet attrs) {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "setCharacterAttributes");
        }
        try {
            int start = textPane.getSelectionStart();
            int end = textPane.getSelectionEnd();
            int len = end - start;
            doc.setCharacterAttributes(start, len, attrs, false);
            textPane.requestFocus();
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "setCharacterAttributes");
            }
        }
    }

    /**
     * Serializes the whole document, offsets 0 to getLength(), through the kit's writer into a
     * string, giving a full HTML page with its html and body tags. On IOException or
     * BadLocationException it reports the error and returns null.
     */
    public String getHTMLText() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "getText");
        }
        String s = null;
        try {
            StringWriter sw = new StringWriter();
            kit.write(sw, doc, 0, doc.getLength());
            sw.flush();
            s = sw.getBuffer().toString();
        } catch (IOException e) {
            MLog.d_error("TextEditorPanel", "getText", e);
            MMessageX.showError(MStringsX.getString("err.TextEditorPanel.getText"));
            MMessageX.showError(e);
            return s;
        } catch (BadLocationException e) {
            MLog.d_error("TextEditorPanel", "getText", e);
            MMessageX.showError(MStringsX.getString("err.TextEditorPanel.getText"));
            MMessageX.showError(e);
            return s;
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "getText");
            }
        }
        return s;
    }

    /**
     * Ustaw tekst w edytorze html
     * Parametr nie musi mieć budowy <html><body> .. </body></html>
     */
    public void setHTMLText(String str) {
        // Always starts with newDoc, so the editor gets a fresh document and undo history before
        // reading. A null str leaves it empty. The kit parses str into offset 0, and the caret is
        // then put at the start of the text.
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "setHTMLText");
        }
        try {
            newDoc();
            if (str != null) {
                StringReader sr = new StringReader(str);
                kit.read(sr, doc, 0);
                textPane.validate();
                textPane.setCaretPosition(0);
            }
        } catch (IOException e) {
            MLog.d_error("TextEditorPanel", "setHTMLText", e);
            MMessageX.showError(MStringsX.getString("err.TextEditorPanel.setText"));
            MMessageX.showError(e);
            return;
        } catch (BadLocationException e) {
            MLog.d_error("TextEditorPanel", "setHTMLText", e);
            MMessageX.showError(MStringsX.getString("err.TextEditorPanel.setText"));
            MMessageX.showError(e);
            return;
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "setHTMLText");
            }
        }
    }

    /**
     * Zwraca whole HTML z sekcji body bez tagow body
     * @return Zwraca tekst HTML z sekcji body bez tagow body
     */
    public String getHTMLBody() {
        // Cuts getHTMLText between the first "<body>" and the last "</body>". The search runs on a
        // lower-cased copy so tag case does not matter, while the slice is taken from the
        // original. The +6 skips the six characters of "<body>". Example:
        // "<html><body>x</body></html>" gives start 12 and end 13, so the result is "x".
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "getHTMLBody");
        }
        try {
            String s = getHTMLText();
            String sl = s.toLowerCase();
            int start = sl.indexOf("<body>") + 6;
            int end = sl.lastIndexOf("</body>");
            return s.substring(start, end);
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "getHTMLBody");
            }
        }

    }

    /**
     * Ustawia body w HTML editor
     */
    public void setHTMLBody(String body) {
        // Wraps body in a minimal HTML, HEAD and BODY shell and loads it with setHTMLText, so it
        // also resets the document and undo history.
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("OpenAction", "setHTMLBody");
        }
        try {
            setHTMLText("<HTML><HEAD></HEAD><BODY>" + body + "</BODY></HTML>");
        } finally {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("OpenAction", "setHTMLBody");
            }
        }
    }

    /**
     * Moves the scroll pane and toolbar to the other container and flips isMaximized. Adding a
     * component to one container removes it from its previous parent, so the editor is never shown
     * in both at once.
     */
    private void maximizedPressed() {
        if (MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("TextEditorPanel", "maximizedPressed");
        }
        try {
            // Restore branch. It is reached by the toolbar button inside the dialog, or by
            // WindowHandler when the dialog is closed.
            if (isMaximized) {
                isMaximized = false;
                add(scrollPane, BorderLayout.CENTER);
                add(toolBar, BorderLayout.NORTH);
                if (bigFrame != null) {
                    bigFrame.setVisible(false);
                }
                // Puts the button's text and icon back to the maximize form.
                maximizedPressed.setMaxDsc();
                // Revalidates the frame when there is one, otherwise the panel, so the layout
                // picks up the returned components.
                if (frame != null) {
                    frame.validate();
                } else {
                    validate();
                }
                repaint();
                textPane.requestFocus();
            } else {
                isMaximized = true;
                // The dialog is built and sized only on the first maximize. Later maximizes reuse
                // it with the same bounds.
                if (bigFrame == null) {
                    bigFrame = new JDialog();
                    bigFrame.setModal(true);
                    bigFrame.addWindowListener(new WindowHandler());
                    Toolkit kit = Toolkit.getDefaultToolkit();
                    Dimension d = kit.getScreenSize();
                    // Half the screen in each direction, centred. Example: on a 1920 by 1080
                    // screen, w is 960 and h is 540, so x is 960 - 480 = 480 and y is 540 - 270 =
                    // 270.
                    int w = d.width / 2;
                    int h = d.height / 2;
                    int x = d.width / 2 - w / 2;
                    int y = d.height / 2 - h / 2;
                    bigFrame.setBounds(x, y, w, h);
                }
                // Taking the scroll pane and toolbar out of the panel here leaves the panel empty
                // until restore.
                bigFrame.getContentPane().add(scrollPane, BorderLayout.CENTER);
                bigFrame.getContentPane().add(toolBar, BorderLayout.NORTH);
                maximizedPressed.setMinDsc();
                textPane.requestFocus();
                // The dialog is modal, so this call blocks until the dialog is hidden. The restore
                // branch, run from the dialog's own button or from closing it, hides it, and only
                // then does this call return.
                bigFrame.setVisible(true);
                textPane.requestFocus();
            }
        } finally {
            // Runs on both branches, after the modal dialog has closed in the maximize case.
            textPane.requestFocus();
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("TextEditorPanel", "maximizedPressed");
            }
        }
    }

    /**
     * Loads an HTML file chosen in the shared chooser into a new document. It updates the
     * remembered file, name, directory and frame title only when reading succeeds.
     */
    private class OpenAction extends AbstractAction {

        public OpenAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("OpenAction", "OpenAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("OpenFileAction.Name"));
                // The icon is loaded by a relative file name. getIconHeight() is positive only
                // when the image actually loaded, so a missing file leaves the action without an
                // icon.
                ImageIcon ii = new ImageIcon("OpenFile.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("OpenFileAction.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("OpenAction", "OpenAction");
                }
            }
        }

        /**
         * The chooser opens in sDirectory, or in "." before any file has been used, and preselects
         * the last file.
         */
        public void actionPerformed(ActionEvent e) {
            if (fileChooser == null) {
                fileChooser = new JFileChooser();
            }
            if (sDirectory != null) {
                fileChooser.setCurrentDirectory(new File(sDirectory));
            } else {
                fileChooser.setCurrentDirectory(new File("."));
            }
            if (file != null) {
                fileChooser.setSelectedFile(file);
            }
            fileChooser.setFileFilter(new HTMLFileFilter());
            // The chooser has no parent component. Only APPROVE_OPTION continues, so a cancelled
            // dialog changes nothing.
            int n = fileChooser.showDialog(null, MStringsX.getString("open"));
            if (n == JFileChooser.APPROVE_OPTION) {

                File f = fileChooser.getSelectedFile();
                // A typed name that does not exist produces an error message and keeps the current
                // document.
                if (f.exists()) {
                    FileReader fr = null;
                    try {
                        // createDoc leaves the new document without an undo handler, so the read
                        // below is not recorded as undoable edits. The handler is attached
                        // afterwards on success and on both failure paths.
                        createDoc();
                        fr = new FileReader(f);
                        kit.read(fr, doc, 0);
                        doc.addUndoableEditListener(undoHandler);
                        if (frame != null) {
                            frame.setTitle(f.getName());
                        }
                        // Reached only when the read completed. The next open or save starts in
                        // this file's directory.
                        sFile = f.getName();
                        sDirectory = f.getParent();
                        file = f;
                    } catch (IOException io) {
                        MLog.d_error("OpenAction", "actionPerformed", io);
                        MMessageX.showError(io);
                        doc.addUndoableEditListener(undoHandler);
                    } catch (BadLocationException ble) {
                        MLog.d_error("OpenAction", "actionPerformed", ble);
                        MMessageX.showError(ble);
                        doc.addUndoableEditListener(undoHandler);
                    } finally {
                        // The reader is closed in finally whether reading succeeded or failed. A
                        // close failure is reported separately.
                        if (fr != null) {
                            try {
                                fr.close();
                            } catch (IOException io) {
                                MLog.d_error("OpenAction", "actionPerformed", io);
                                MMessageX.showError(io);
                            }
                        }
                    }
                } else {
                    MMessageX.showError(MStringsX.getString("err.FileNotExists", new String[]{f.getPath()}));
                }

            }
        }

    }

    /**
     * Writes the whole current document as HTML to the file chosen in the shared chooser.
     * FileWriter replaces any existing content of that file.
     */
    private class SaveAction extends AbstractAction {

        SaveAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("SaveAction", "SaveAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("saveFile"));
                ImageIcon ii = new ImageIcon("SaveFile.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("saveFileDsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("SaveAction", "SaveAction");
                }
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (fileChooser == null) {
                fileChooser = new JFileChooser();
            }
            if (sDirectory != null) {
                fileChooser.setCurrentDirectory(new File(sDirectory));
            } else {
                fileChooser.setCurrentDirectory(new File("."));
            }
            if (file != null) {
                fileChooser.setSelectedFile(file);
            }
            fileChooser.setFileFilter(new HTMLFileFilter());
            // The dialog button text comes from the "saveFile" string, the same key as the
            // action's name.
            int n = fileChooser.showDialog(null, MStringsX.getString("saveFile"));
            if (n == JFileChooser.APPROVE_OPTION) {
                File f = fileChooser.getSelectedFile();
                FileWriter fw = null;
                try {
                    fw = new FileWriter(f);
                    // Writes offsets 0 to getLength(), the same range as getHTMLText, so the file
                    // holds a full HTML page.
                    kit.write(fw, doc, 0, doc.getLength());
                    fw.flush();
                    // The title and remembered location change only after the write has succeeded.
                    if (frame != null) {
                        frame.setTitle(f.getName());
                    }
                    sFile = f.getName();
                    sDirectory = f.getParent();
                    file = f;
                } catch (IOException io) {
                    MLog.d_error("SaveAction", "actionPerformed", io);
                    MMessageX.showError(io);
                } catch (BadLocationException ble) {
                    MLog.d_error("SaveAction", "actionPerformed", ble);
                    MMessageX.showError(ble);
                } finally {
                    if (fw != null) {
                        try {
                            fw.close();
                        } catch (IOException e1) {
                            MLog.d_error("SaveAction", "actionPerformed", e1);
                            MMessageX.showError(e1);
                        }
                    }
                }
            }
        }

    }

    /**
     * Replaces the document with an empty one and a fresh undo history through newDoc. file, sFile
     * and sDirectory keep their values, so the next save dialog still preselects the last file.
     */
    private class NewAction extends AbstractAction {

        public NewAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("NewAction", "NewAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("newFile"));
                ImageIcon ii = new ImageIcon("NewFile.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("newFileDsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("NewAction", "NewAction");
                }
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("NewAction", "actionPerformed");
            }
            try {
                newDoc();
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("NewAction", "actionPerformed");
                }
            }
        }

    }

    /**
     * Undoes the last recorded edit of the current document. It starts disabled and is enabled by
     * updateUndoState once an edit is recorded.
     */
    private class UndoAction extends AbstractAction {

        public UndoAction() {
            putValue(Action.NAME, MStringsX.getString("undo"));
            ImageIcon ii = new ImageIcon("undo.gif");
            if (ii != null && ii.getIconHeight() > 0) {
                putValue(Action.SMALL_ICON, ii);
            }
            putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("undo"));
            setEnabled(false);
        }

        /**
         * Enabled only while the manager holds an edit that can be undone. The action's name is
         * then the manager's presentation name for that edit, which both the toolbar and menu
         * show.
         */
        protected void updateUndoState() {
            if (undo.canUndo()) {
                setEnabled(true);
                putValue(Action.NAME, undo.getUndoPresentationName());
            } else {
                setEnabled(false);
                putValue(Action.NAME, "Undo");
            }
        }

        /**
         * After undoing, both actions are refreshed, because an undo makes a redo possible and may
         * leave nothing more to undo.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                undo.undo();
            } catch (CannotUndoException ex) {
                MLog.d_error("UndoAction", "actionPerformed", ex);
                MMessageX.showError(ex);
            }
            updateUndoState();
            redoAction.updateRedoState();
        }
    }

    /**
     * Redoes the last undone edit. It mirrors UndoAction and also starts disabled.
     */
    private class RedoAction extends AbstractAction {

        public RedoAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("RedoAction", "RedoAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("redo"));
                ImageIcon ii = new ImageIcon("redo.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("redo"));
                setEnabled(false);
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("RedoAction", "RedoAction");
                }
            }
        }

        /**
         * After redoing, both actions are refreshed, because a redo makes its edit undoable again.
         */
        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("RedoAction", "actionPerformed");
            }
            try {
                try {
                    undo.redo();
                } catch (CannotRedoException ex) {
                    MLog.d_error("RedoAction", "actionPerformed", ex);
                    MMessageX.showError(ex);
                }
                updateRedoState();
                undoAction.updateUndoState();
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("RedoAction", "actionPerformed");
                }
            }
        }

        /**
         * Enabled only while the manager holds an undone edit. The name then becomes the manager's
         * redo presentation name.
         */
        protected void updateRedoState() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("RedoAction", "updateRedoState");
            }
            try {
                if (undo.canRedo()) {
                    setEnabled(true);
                    putValue(Action.NAME, undo.getRedoPresentationName());
                } else {
                    setEnabled(false);
                    putValue(Action.NAME, "Redo");
                }
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("RedoAction", "updateRedoState");
                }
            }
        }
    }

    /**
     * Reads the undo field when the event arrives, so it records into whichever manager is current
     * at that moment.
     */
    private class MyUndoableEditListener implements UndoableEditListener {
        public void undoableEditHappened(UndoableEditEvent e) {
            //Remember the edit and update the menus
            undo.addEdit(e.getEdit());
            undoAction.updateUndoState();
            redoAction.updateRedoState();
        }
    }

    /**
     * Applies the chosen family only while the font box has focus. This keeps the caret listener's
     * setSelectedItem calls, which also fire action events, from reformatting text as the caret
     * moves.
     */
    private class FontsActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("FontsActionListener", "actionPerformed");
            }
            try {
                if (cbFonts.isFocusOwner()) {
                    SimpleAttributeSet attrs = new SimpleAttributeSet();
                    String s = (String) cbFonts.getSelectedItem();
                    StyleConstants.setFontFamily(attrs, s);
                    int start = textPane.getSelectionStart();
                    int end = textPane.getSelectionEnd();
                    int len = end - start;
                    // Same range rule as setCharacterAttributes. With an empty selection len is 0
                    // and no text changes.
                    doc.setCharacterAttributes(start, len, attrs, false);
                    textPane.requestFocus();
                }
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("FontsActionListener", "actionPerformed");
                }
            }
        }
    }

    /**
     * Like the family listener, it acts only while the size box has focus, so the caret listener's
     * selections do not change the text.
     */
    private class FontsSizeActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("FontsSizeActionListener", "actionPerformed");
            }
            try {
                if (cbFontSize.isFocusOwner()) {
                    SimpleAttributeSet attrs = new SimpleAttributeSet();
                    String s = (String) cbFontSize.getSelectedItem();
                    // Every list entry is a digit string, so parsing succeeds for them. For
                    // example, "14" becomes 14 and is merged into the selected characters.
                    int i = Integer.parseInt(s);
                    StyleConstants.setFontSize(attrs, i);
                    setCharacterAttributes(attrs);
                }
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("FontsSizeActionListener", "actionPerformed");
                }
            }
        }
    }

    /**
     * Left-aligns the paragraphs in the selection and marks only the left button as selected.
     */
    private class AlignLeftAction extends AbstractAction {
        private static final long serialVersionUID = 8921209267455114668L;

        public AlignLeftAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("AlignLeftAction", "AlignLeftAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("AlignLeftAction.Name"));
                ImageIcon ii = new ImageIcon("AlignLeft.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("AlignLeftAction.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("AlignLeftAction", "AlignLeftAction");
                }
            }
        }

        /**
         * The four alignment buttons act as one group: this action selects its own button and
         * clears the other three.
         */
        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("AlignLeftAction", "actionPerformed");
            }
            try {
                setAlign(StyleConstants.ALIGN_LEFT);
                bAlignRight.setSelected(false);
                bAlignJustified.setSelected(false);
                bAlignLeft.setSelected(true);
                bAlignCenter.setSelected(false);
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("AlignLeftAction", "actionPerformed");
                }
            }
        }
    }

    /**
     * Right-aligns the paragraphs in the selection and marks only the right button as selected.
     */
    private class AlignRightAction extends AbstractAction {
        private static final long serialVersionUID = 1164944776380742424L;

        public AlignRightAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("AlignRightAction", "AlignRightAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("AlignRightAction.Name"));
                ImageIcon ii = new ImageIcon("AlignRight.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("AlignRightAction.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("AlignRightAction", "AlignRightAction");
                }
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("AlignRightAction", "actionPerformed");
            }
            try {
                setAlign(StyleConstants.ALIGN_RIGHT);
                bAlignRight.setSelected(true);
                bAlignJustified.setSelected(false);
                bAlignLeft.setSelected(false);
                bAlignCenter.setSelected(false);
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("AlignRightAction", "actionPerformed");
                }
            }
        }
    }

    /**
     * Justifies the paragraphs in the selection and marks only the justify button as selected.
     */
    private class AlignJustifyAction extends AbstractAction {
        private static final long serialVersionUID = 2870814371414848059L;

        public AlignJustifyAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("AlignJustifyAction", "AlignJustifyAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("AlignJustifyAction.Name"));
                ImageIcon ii = new ImageIcon("AlignJustify.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("AlignJustifyAction.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("AlignJustifyAction", "AlignJustifyAction");
                }
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("AlignJustifyAction", "actionPerformed");
            }
            try {
                setAlign(StyleConstants.ALIGN_JUSTIFIED);
                bAlignRight.setSelected(false);
                bAlignJustified.setSelected(true);
                bAlignLeft.setSelected(false);
                bAlignCenter.setSelected(false);
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("AlignJustifyAction", "actionPerformed");
                }
            }
        }
    }

    /**
     * Centres the paragraphs in the selection and marks only the centre button as selected.
     */
    private class AlignCentertAction extends AbstractAction {
        private static final long serialVersionUID = 1039248490885195299L;

        public AlignCentertAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("AlignCentertAction", "AlignCentertAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("AlignCentertAction.Name"));
                ImageIcon ii = new ImageIcon("AlignCentert.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("AlignCentertAction.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("AlignCentertAction", "AlignCentertAction");
                }
            }
        }

        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("AlignCentertAction", "actionPerformed");
            }
            try {
                setAlign(StyleConstants.ALIGN_CENTER);
                bAlignRight.setSelected(false);
                bAlignJustified.setSelected(false);
                bAlignLeft.setSelected(false);
                bAlignCenter.setSelected(true);
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("AlignCentertAction", "actionPerformed");
                }
            }
        }
    }

    /**
     * Extends the stock bold action with a custom name, icon and tooltip, and keeps the bold
     * button in step with the result.
     */
    private class SetBoldAction extends StyledEditorKit.BoldAction {

        private static final long serialVersionUID = 84381981167906944L;

        public SetBoldAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("SetBoldAction", "SetBoldAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("FontBold.Name"));
                ImageIcon ii = new ImageIcon("FontBold.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("FontBold.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("SetBoldAction", "SetBoldAction");
                }
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("SetBoldAction", "actionPerformed");
            }
            try {
                // The stock action toggles bold on the selection, starting from the input
                // attributes, and merges the new value into those attributes. Reading them
                // afterwards therefore gives the state just set.
                super.actionPerformed(e);
                bBold.setSelected(StyleConstants.isBold(textPane.getInputAttributes()));
                // Focus goes back to the text after a toolbar or menu click.
                textPane.requestFocus();
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("SetBoldAction", "actionPerformed");
                }
            }
        }
    }

    /**
     * Italic version of SetBoldAction, keeping the italic button in step.
     */
    private class MItalicAction extends StyledEditorKit.ItalicAction {
        public MItalicAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("MItalicAction", "MItalicAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("FontItalic.Name"));
                ImageIcon iItalic = new ImageIcon("FontItalic.gif");
                if (iItalic != null && iItalic.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, iItalic);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("FontItalic.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("MItalicAction", "MItalicAction");
                }
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("MItalicAction", "actionPerformed");
            }
            try {
                super.actionPerformed(e);
                // Read after super toggles, so the button shows the italic state just applied.
                bItalic.setSelected(StyleConstants.isItalic(textPane.getInputAttributes()));
                textPane.requestFocus();
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("MItalicAction", "actionPerformed");
                }
            }
        }

    }

    /**
     * Underline version of SetBoldAction, keeping the underline button in step.
     */
    private class MUnderLineAction extends StyledEditorKit.UnderlineAction {
        public MUnderLineAction() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("MUnderLineAction", "MUnderLineAction");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("FontUnderLine.Name"));
                ImageIcon iUnderline = new ImageIcon("FontUnderLine.gif");
                if (iUnderline != null && iUnderline.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, iUnderline);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("FontUnderLine.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("MUnderLineAction", "MUnderLineAction");
                }
            }
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("MUnderLineAction", "actionPerformed");
            }
            try {
                super.actionPerformed(e);
                // Read after super toggles, so the button shows the underline state just applied.
                bUnderLine.setSelected(StyleConstants.isUnderline(textPane.getInputAttributes()));
                textPane.requestFocus();
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("MUnderLineAction", "actionPerformed");
                }
            }
        }

    }

    /**
     * Toolbar toggle for the maximized view. The constructor starts it in the maximize form to
     * match isMaximized being false.
     */
    private class MaximizedPressed extends AbstractAction {
        public MaximizedPressed() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("MaximizedPressed", "MaximizedPressed");
            }
            try {
                setMaxDsc();
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("MaximizedPressed", "MaximizedPressed");
                }
            }
        }

        /**
         * Sets the maximize name, tooltip and, if the image loads, icon. If the image fails to
         * load, the previous icon stays.
         */
        public void setMaxDsc() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("MaximizedPressed", "setMaxDsc");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("MaximizedButton.Name"));
                ImageIcon ii = new ImageIcon("MaximizedButton.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MaximizedButton.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("MaximizedPressed", "setMaxDsc");
                }
            }
        }

        /**
         * Sets the minimize form, shown while the editor is in bigFrame.
         */
        public void setMinDsc() {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("MaximizedPressed", "setMinDsc");
            }
            try {
                putValue(Action.NAME, MStringsX.getString("MinimizedButton.Name"));
                ImageIcon ii = new ImageIcon("MinimizedButton.gif");
                if (ii != null && ii.getIconHeight() > 0) {
                    putValue(Action.SMALL_ICON, ii);
                }
                putValue(Action.SHORT_DESCRIPTION, MStringsX.getString("MinimizedButton.Dsc"));
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("MaximizedPressed", "setMinDsc");
                }
            }
        }

        /**
         * Because the toolbar moves into bigFrame, pressing this button inside the dialog runs the
         * restore branch and closes the dialog.
         */
        public void actionPerformed(ActionEvent e) {
            if (MLog.getLevel() >= MLog.start_level) {
                MLog.d_start("MaximizedPressed", "actionPerformed");
            }
            try {
                maximizedPressed();
            } finally {
                if (MLog.getLevel() >= MLog.start_level) {
                    MLog.d_stop("MaximizedPressed", "actionPerformed");
                }
            }
        }
    }

    /**
     * Closing bigFrame from its window frame runs maximizedPressed. isMaximized is true while the
     * dialog is shown, so this takes the restore branch and returns the editor to the panel.
     */
    private class WindowHandler extends WindowAdapter {
        @Override
        public void windowClosing(WindowEvent e) {
            MLog.d_start("WindowHandler", "windowClosing");
            try {
                maximizedPressed();
            } finally {
                MLog.d_stop("WindowHandler", "windowClosing");
            }
        }

        /**
         * windowOpened fires only the first time the dialog is shown. Later maximizes rely on the
         * focus requests inside maximizedPressed.
         */
        @Override
        public void windowOpened(WindowEvent e) {
            // do textpane requestFocus
            textPane.requestFocus();
        }
    }

    /**
     * Updates the font box, size box, style buttons and alignment buttons to match the text at the
     * caret.
     */
    private class caretListener implements CaretListener {
        public void caretUpdate(CaretEvent ce) {
            // The dot is the caret position. A selection's other end is ignored, so the toolbar
            // reflects only the caret side.
            displaySelectionInfo(ce.getDot());
        }

        protected void displaySelectionInfo(final int dot) {
            // Defers the update to a later pass of the event queue, so it runs after the change
            // that moved the caret has finished.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    // doc is read when the task runs, so it uses the document current at that
                    // time.
                    AttributeSet attr = doc.getCharacterElement(dot).getAttributes();
                    String sFont = StyleConstants.getFontFamily(attr);
                    // The combo box listeners ignore these programmatic selections because the
                    // boxes do not have focus. A family not in the list leaves the previous entry
                    // selected.
                    cbFonts.setSelectedItem(sFont);
                    // StyleConstants.getFontSize yields 12 when no size is set. The "" + ifs
                    // string matches a list entry only for listed sizes, for example "12" or "14".
                    int ifs = StyleConstants.getFontSize(attr);
                    cbFontSize.setSelectedItem("" + ifs);
                    bBold.setSelected(StyleConstants.isBold(attr));
                    bItalic.setSelected(StyleConstants.isItalic(attr));
                    bUnderLine.setSelected(StyleConstants.isUnderline(attr));
                    // StyleConstants.getAlignment yields ALIGN_LEFT when none is set, so text
                    // without an explicit alignment highlights the left button.
                    int ial = StyleConstants.getAlignment(attr);
                    bAlignLeft.setSelected((ial == StyleConstants.ALIGN_LEFT));
                    bAlignRight.setSelected(ial == StyleConstants.ALIGN_RIGHT);
                    bAlignCenter.setSelected(ial == StyleConstants.ALIGN_CENTER);
                    bAlignJustified.setSelected(ial == StyleConstants.ALIGN_JUSTIFIED);
                }
            });
        }
    }

}
