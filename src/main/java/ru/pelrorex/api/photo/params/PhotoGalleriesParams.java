package ru.pelrorex.api.photo.params;

import ru.pelrorex.api.BaseParams;

/**
 * Paging and tag filter of the gallery list; everything it sends comes from BaseParams.
 */
public class PhotoGalleriesParams extends BaseParams
{
}
