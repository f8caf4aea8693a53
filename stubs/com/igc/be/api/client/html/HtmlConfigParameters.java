// Stand-in for the document-rendering server's client API: the viewer parameters the project sets, grouped; each is named by its group and identifier.
package com.igc.be.api.client.html;

public interface HtmlConfigParameters {
    String name();

    enum Application implements HtmlConfigParameters {
        CLIENT_ID, CLIENT_IP, HELP_URI, USER_NAME, BRAVA_SERVER_URL, PRINT_FRAME_URI,
        USE_MULTI_PART_POST, NUMBER_PRELOADED_PAGES, MAX_CACHE_SIZE
    }

    enum UI implements HtmlConfigParameters {
        SINGLE_PAGE_LAYOUT, ENABLE_RASTER_RENDERER, VARIANT, CSS_THEME
    }

    enum Search implements HtmlConfigParameters {
        MATCH_CASE, WHOLE_WORD, REGEX, ENABLE_TERMHITS, DEFAULT_TERMHITS, INITIAL_SEARCH
    }

    enum Thumbnails implements HtmlConfigParameters {
        INITIAL_WIDTH
    }

    enum Markup implements HtmlConfigParameters {
        CHANGEMARK_CONFIG_URI, ENABLE_MARKUP_OVERWRITE, ALWAYS_OVERRIDE_SAVE, ENABLE_AUTOSAVE,
        AUTOSAVE_MINUTES, STAMP_PREVIEW_SIZE, IMAGE_PREVIEW_SIZE, MARKUP_EDIT_LIST_URI,
        MARKUP_REVIEW_LIST_URI, MARKUP_SAVE_URI, ENABLE_NEW, ENABLE_OPEN, ENABLE_SAVE,
        ENABLE_SAVEAS, ENABLE_CLOSE
    }

    enum Print implements HtmlConfigParameters {
        TIMEOUT_MINUTES
    }

    enum Publish implements HtmlConfigParameters {
        TIFF_TIMEOUT_MINUTES, PDF_TIMEOUT_MINUTES
    }

    enum View implements HtmlConfigParameters {
        INITIAL_ZOOM, MARKUP_EDIT, ROTATE_ALL
    }

    enum TextSelect implements HtmlConfigParameters {
        ENABLED
    }

    enum Redactions implements HtmlConfigParameters {
        REASONS_URI, REDACTION_PATTERNS_URI
    }

    enum Download implements HtmlConfigParameters {
        ENABLED
    }

    enum Banners implements HtmlConfigParameters {
        PERSIST_SETTINGS_ON_NEW_BANNER, PRESETS_URL
    }

    enum ESignature implements HtmlConfigParameters {
        ACKNOWLEDGE_TEXT, ENABLE_RASTER_EDIT, IMAGE_NAME, IMAGE_SIGN, IMAGE_SEAL, IMAGE_DATE,
        IMAGE_TITLE, IMAGE_INITIAL, ENABLE_RASTER_SAVES, RASTER_SAVE_URL,
        ENABLE_AUTO_TEMPLATE_CREATION, TOTAL_SIGNERS, CURRENT_SIGNER, INITIALS_LOCATION
    }
}
