/*
 * Stand-in for Papyrus's org.eclipse.papyrus.infra.onefile.model.ISubResourceFile, which no registry
 * serves: a file of a Papyrus model as the Project Explorer shows it. Only the member that the
 * plug-in calls; in Papyrus, the workbench hands in the implementations.
 */
package org.eclipse.papyrus.infra.onefile.model;

import org.eclipse.core.resources.IFile;

public interface ISubResourceFile {

	IFile getFile();
}
