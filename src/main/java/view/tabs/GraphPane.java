package view.tabs;

import app.model.Composite;

import java.awt.Component;

import javax.swing.JScrollPane;

import org.jgraph.JGraph;

public final class GraphPane extends JScrollPane {
	private Composite	model;// model for current tab
	private JGraph		graph;
	private String		title	= "";

	/**
	 * Create a new graph pane with associated model
	 * 
	 * @param graph
	 * @param model
	 */
	public GraphPane(final Component graph, final Composite model) {
		super(graph);
		// The component must be a JGraph, or this cast throws after the scroll pane already wraps
		// it.
		this.graph = (JGraph) graph;
		this.model = model;
		if (model != null) {
			// With no model the title stays empty. showPane reads it when re-adding the tab, and
			// changing it does not relabel an open tab.
			title = model.getName();
		}
	}

	/**
	 * Return the associated model for this panel
	 * 
	 * @return
	 */
	public final Composite getModel() {
		return model;
	}

	/**
	 * Return the graph for this pane
	 * 
	 * @return
	 */
	public final JGraph getGraph() {
		return graph;
	}

	/**
	 * Return the title of the pane
	 * 
	 * @return
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * Set the title of this pane
	 * 
	 * @param title
	 */
	public final void setTitle(final String title) {
		this.title = title;
	}

}
