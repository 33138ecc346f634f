// Stand-in for sw926's ErrorResult: why ImageFileSelector found no image.
package com.sw926.imagefileselector;

public enum ErrorResult { permissionDenied, canceled, error }
