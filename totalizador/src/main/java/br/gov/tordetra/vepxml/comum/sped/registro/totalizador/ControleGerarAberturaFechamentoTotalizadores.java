package br.gov.tordetra.vepxml.comum.sped.registro.totalizador;

import br.gov.tordetra.comum.infra.log.LoggerComponente;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.EnumTipoObrigatoriedadeRegistro;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosBloco;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosCampo;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.validador.controles.IObrigatoriedade;
import br.gov.tordetra.vepxml.validador.controles.impl.ControleOcorrencia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

/**
 * Processo: Classe que gera totalizadores e aberturas e encerramentos dos blocos para o arquivo SPED.
 * <br>Descrição do Procedimento: 
 * <br>- A geração é feita por {@link #gerarRegistros()}.
 */
public class ControleGerarAberturaFechamentoTotalizadores
{

	protected DescritorEscrituracao descritor;

	protected IPersistencia persistencia;

	/**
	 * Stays null until gerarControleOcorrencia() runs. The methods that read it (9999, block
	 * totals, movement indicator) must run after it.
	 */
	protected ControleOcorrencia controleOcorrencia;

	protected FabricaObjetosVep fabricaObjetos;

	private String idCampoIndicadorDeMovimento;

	public ControleGerarAberturaFechamentoTotalizadores(DescritorEscrituracao descritor, IPersistencia persistencia)
	{
		// Delegates with no factory, so this ends with the "IND_MOV" indicator field. Registro
		// 0110 is not put in the session, and every generated record is allowed to exist.
		this(descritor, persistencia, null);
	}

	public ControleGerarAberturaFechamentoTotalizadores(DescritorEscrituracao descritor,
			IPersistencia persistencia, FabricaObjetosVep fabricaObjetos, String idCampoIndicadorMovimento)
	{
		this.descritor = descritor;
		this.persistencia = persistencia;
		this.fabricaObjetos = fabricaObjetos;
		this.idCampoIndicadorDeMovimento = idCampoIndicadorMovimento;
		// Only with a factory is the first 0110 record stored in the session as "Registro0110".
		// Read failures are logged and construction goes on.
		if (this.fabricaObjetos != null)
		{
			MetadadosRegistro mr = descritor.getMetadadosRegistro("0110");
			if (mr != null)
			{
				try
				{
					this.fabricaObjetos.getInstancia(SessaoVep.class).putObjetoNaSessao(
							"Registro0110",
							persistencia.getRegistroDAO().selecionarPrimeiroRegistro(mr, new ArrayList<>()));
				}
				catch (ExcecaoRegistroCorrompido e)
				{
					LoggerComponente.getLogger().log(Level.SEVERE, "Erro ao gravar Registro 0110 na sessão.", e);
				}
				catch (ExcecaoAcessoPersistencia e)
				{
					LoggerComponente.getLogger().log(Level.SEVERE, "Erro ao gravar Registro 0110 na sessão.", e);
				}
			}
		}
	}

	public ControleGerarAberturaFechamentoTotalizadores(DescritorEscrituracao descritor,
			IPersistencia persistencia, FabricaObjetosVep fabricaObjetos)
	{
		this(descritor, persistencia, fabricaObjetos, "IND_MOV");
	}

	/**
	 * <p>
	 * Processo:Método que gera todos os registros de abertura e fechamento de blocos e os totalizadores.
	 * <br>Descrição do Procedimento: 
	 * <br>- Obtém os blocos do descritor;
	 * <br>- Para cada bloco gera os registros de abertura e fechamento;
	 * <br>- Gera registros totalizadores9900;
	 * <br>- Gera o controle de ocorrência para posterior utilização;
	 * <br>- Seta valores nos registros de abertura e fechamento de bloco;
	 * <br>- Gera registro totalizador 9999;
	 * <br>- Gera o registro de abertura e fechamento do bloco 9.
	 * </p>
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 */
	public void gerarRegistros() throws ExcecaoAcessoPersistencia
	{
		List<MetadadosBloco> listaBlocos = descritor.getListaMetadadosBloco();

		// Block openings and closings are created first so that x001/x990 rows are included in the
		// 9900 counts and in the occurrence totals.
		gerarAberturaEEncerramentoDeBloco(listaBlocos);
		// o 9999 tem de existir quando os registros são contados, também na primeira geração
		if (persistencia.getRegistroDAO().selecionarQuantidade(descritor.getMetadadosRegistro("9999")) == 0)
		{
			persistencia.getRegistroDAO().inserir(new Registro(0, descritor.getMetadadosRegistro("9999"), true));
		}
		// The 9900 rows must exist before the occurrence counts are taken, so that they are
		// counted in block 9 and in the file total.
		gerarRegistrosTotalizadores9900();
		gerarControleOcorrencia(); // Controle de ocorrência necessário para setar valores na abertura/fechamento de bloco e totalizador 9999
		setarValoresNaAberturaEEncerramentoDeBloco(listaBlocos);
		// This runs after the counts, so QTD_LIN comes from the snapshot taken in
		// gerarControleOcorrencia().
		gerarRegistroTotalizador9999();

		// Gera abertura e encerramento do bloco 9.
		MetadadosBloco metadadosBloco = descritor.getMetadadosBloco("9");
		// Opening and closing rows are removed before insertion, so block 9's 9001/9990 are
		// replaced, not duplicated. Their values come from the same occurrence snapshot, which is
		// not recomputed.
		gerarAberturaEEncerramentoDeBloco(Collections.singletonList(metadadosBloco));
		setarValoresNaAberturaEEncerramentoDeBloco(Collections.singletonList(metadadosBloco));
	}

	/**
	 * 
	 * <p>
	 * Processo:método que gera registro  9999.
	 * <br>Descrição do Procedimento: 
	 * <br>- Obtém metadados de registro 9999;
	 * <br>- Cria um registro e seta o valor do campo 'Quantidade Do 9999' com o total de linhas do Arquivo.
	 * </p>
	 *
	 * @throws ExcecaoAcessoPersistencia
	 */
	protected void gerarRegistroTotalizador9999() throws ExcecaoAcessoPersistencia
	{
		MetadadosRegistro metadadosRegistro9999 = descritor.getMetadadosRegistro("9999");
		// Any existing 9999 row is removed so that exactly one remains. The snapshot already
		// counted the one row present then (the placeholder if none existed), so the total
		// includes the 9999 line itself.
		persistencia.getRegistroDAO().removerTodos(metadadosRegistro9999);
		Registro reg = new Registro(0, metadadosRegistro9999, true);
		MetadadosCampo metadadosCampoQuantidadeDo9999 = metadadosRegistro9999.getMetadadosCampo("QTD_LIN");
		reg.getCampo(metadadosCampoQuantidadeDo9999.getId()).setValor(
				String.valueOf(controleOcorrencia.getOcorrenciaTotalArquivo()));
		persistencia.getRegistroDAO().inserir(reg);

	}

	/**
	 * <p>
	 * Processo:método que gerar todos os registros totalizadores 9900.
	 * <br>Descrição do Procedimento: 
	 * <br>- Obtém o metadados do registro 9900;
	 * <br>- Para cada registro do descritor gera um registro 9900.
	 * </p>
	 * 
	 * @throws ExcecaoAcessoPersistencia
	 */
	protected void gerarRegistrosTotalizadores9900() throws ExcecaoAcessoPersistencia
	{

		MetadadosRegistro metadadosRegistro9900 = descritor.getMetadadosRegistro("9900");
		// Old 9900 rows are removed first, so a rerun counts only the rows created now.
		persistencia.getRegistroDAO().removerTodos(metadadosRegistro9900);
		List<String> listaRegs = descritor.getListaIdRegistros();
		MetadadosRegistro metadadosRegistro;
		for (String idRegistro : listaRegs)
		{
			metadadosRegistro = descritor.getMetadadosRegistro(idRegistro);
			// 9900 is skipped here and handled last, so its count sees every other 9900 row
			// already inserted.
			if (metadadosRegistro.getId().equals("9900"))
			{
				continue;
			}
			gerarRegistro9900(metadadosRegistro);
		}

		gerarRegistro9900(metadadosRegistro9900);

	}

	/**
	 * 
	 * <p>
	 * Processo:método que gerar 1 registro 9900.
	 * <br>Descrição do Procedimento: 
	 * <br>- Obtém a quantidade total de registros para um determinado registro que está sendo gerado;
	 * <br>- Caso a quantidade seja maior que zero, significa que o registro tem pelo menos uma ocorrencia no banco de dados, ou seja, ele deve gerar um registro 9900 que irá totalizar a ocorrencia do registro.
	 * </p>
	 *
	 * @param metadadosRegistro
	 * @throws ExcecaoAcessoPersistencia
	 */
	protected void gerarRegistro9900(MetadadosRegistro metadadosRegistro) throws ExcecaoAcessoPersistencia
	{
		MetadadosRegistro metadadosRegistro9900 = descritor.getMetadadosRegistro("9900");
		// 9900 rows are created with parent id 1. 9999 uses 0.
		Registro reg = new Registro(1, metadadosRegistro9900, true);
		MetadadosCampo metadadosCampoNomeRegistro = metadadosRegistro9900.getMetadadosCampo("REG_BLC");
		reg.getCampo(metadadosCampoNomeRegistro.getId()).setValor(metadadosRegistro.getId());
		MetadadosCampo metadadosCampoQuantidadeRegistro = metadadosRegistro9900.getMetadadosCampo("QTD_REG_BLC");
		long qtdReg = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
		// The 9900 row being built is not stored yet, so it is added by hand. With 5 other 9900
		// rows stored, the 9900 entry reads 6.
		if (metadadosRegistro.getId().equals("9900"))
		{
			qtdReg++;
		}
		// Registers with no stored rows get no 9900 line.
		if (qtdReg > 0)
		{
			reg.getCampo(metadadosCampoQuantidadeRegistro.getId()).setValor(String.valueOf(qtdReg));
			persistencia.getRegistroDAO().inserir(reg);
		}
	}

	/**
	 * 
	 * <p>
	 * Processo:método que cria todos os registros de abertura e fechamento de bloco.
	 * <br>Descrição do Procedimento: 
	 * <br>- Para cada bloco do descritor será criado um registro inicial (deve ser 'x001', onde 'x' igual ao código do bloco) e um registro final(deve ser 'x990' onde 'x' igual ao código do bloco).
	 * </p>
	 * 
	 * @param listaBlocos 
	 * @throws ExcecaoAcessoPersistencia
	 */
	protected void gerarAberturaEEncerramentoDeBloco(List<MetadadosBloco> listaBlocos)
			throws ExcecaoAcessoPersistencia
	{
		for (MetadadosBloco metaBloco : listaBlocos)
		{
			MetadadosRegistro metadadosRegistroAberturaBloco = descritor.getMetadadosRegistro(metaBloco
					.getId()
					+ "001");
			// A block with no x001 metadata is skipped whole, including its x990.
			if (metadadosRegistroAberturaBloco == null)
			{
				continue;
			}
			// Existing rows are removed first, so repeated runs leave at most one opening and one
			// closing row per block.
			persistencia.getRegistroDAO().removerTodos(metadadosRegistroAberturaBloco);
			// Parent id is 1 when the opening register has a parent in the metadata, else 0. The
			// closing row reuses the same value.
			long idPai = metadadosRegistroAberturaBloco.getMetadadosRegistroPai() != null ? 1L : 0L;
			Registro reg = new Registro(idPai, metadadosRegistroAberturaBloco, true);
			if (registroPodeExistir(reg))
			{
				persistencia.getRegistroDAO().inserir(reg);
			}

			MetadadosRegistro metadadosRegistroFechamentoBloco = descritor
					.getMetadadosRegistro(metaBloco.getId() + "990");
			persistencia.getRegistroDAO().removerTodos(metadadosRegistroFechamentoBloco);
			reg = new Registro(idPai, metadadosRegistroFechamentoBloco, true);
			if (registroPodeExistir(reg))
			{
				persistencia.getRegistroDAO().inserir(reg);
			}
		}
	}

	/**
	 * Indica se o registro pode existir, consultando a classe de obrigatoriedade quando o registro é facultativo com classe.
	 */
	private boolean registroPodeExistir(Registro reg)
	{
		// With no factory, every record is allowed.
		if (fabricaObjetos == null)
		{
			return true;
		}
		// Only FACULTATIVO_COM_CLASSE consults its obrigatoriedade class. Any other type is
		// allowed.
		if (reg.getMetadadosRegistro().getTipoObrigatoriedade() == EnumTipoObrigatoriedadeRegistro.FACULTATIVO_COM_CLASSE)
		{
			IObrigatoriedade obrigatoriedade = fabricaObjetos
					.getInstancia(reg.getMetadadosRegistro().getMetadadoObrigatoriedade());
			// The class is called with null as the third argument. Any answer except
			// NAO_DEVE_EXISTIR lets the record exist.
			return obrigatoriedade.getObrigatoriedade(reg, reg.getMetadadosRegistro(), null) != EnumTipoObrigatoriedadeRegistro.NAO_DEVE_EXISTIR;
		}
		return true;
	}

	/**
	 * <p> 
	 * Processo:método que seta valores nos registros de abertura e encerramento dos blocos.
	 * <br>Descrição do Procedimento: 
	 * <br>Seta valores no indicador do Movimento:
	 *		<br>- 0: Bloco possui dados informados;
	 *		<br>- 1: Bloco  sem dados informados;
	 * <br>Um bloco possui dados informados quando sua ocorrência for maior que dois (maior que três para os blocos 0 e 9).
	 * <br>Seta valores nos totalizadores:
	 *		<br>- O valor do totalizador é a ocorrência do bloco.
	 * </p>
	 * 
	 * @param listaBlocos
	 * @throws ExcecaoAcessoPersistencia
	 */
	protected void setarValoresNaAberturaEEncerramentoDeBloco(List<MetadadosBloco> listaBlocos)
			throws ExcecaoAcessoPersistencia
	{

		for (MetadadosBloco metaBloco : listaBlocos)
		{
			MetadadosRegistro metadadosRegistroAberturaBloco = descritor.getMetadadosRegistro(metaBloco
					.getId()
					+ "001");
			if (metadadosRegistroAberturaBloco == null)
			{
				continue;
			}

			// abertura de bloco
			Registro reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
					metadadosRegistroAberturaBloco, new ArrayList<>());
			// A missing row (not inserted because it could not exist) is left alone. The check is
			// repeated on the stored row.
			if (reg != null && registroPodeExistir(reg))
			{
				MetadadosCampo metadadosCampoIndicadorMovimento = metadadosRegistroAberturaBloco
						.getMetadadosCampo(getIdCampoIndicadorDeMovimento());
				// se tem dados informados
				reg.getCampo(metadadosCampoIndicadorMovimento.getId()).setValor(
						blocoComDadosInformados(metaBloco) ? "0" : "1");

				persistencia.getRegistroDAO().atualizar(reg);

			}
			// fechamento de bloco
			MetadadosRegistro metadadosRegistroFechamentoBloco = descritor
					.getMetadadosRegistro(metaBloco.getId() + "990");
			reg = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
					metadadosRegistroFechamentoBloco, new ArrayList<>());
			if (reg != null && registroPodeExistir(reg))
			{
				MetadadosCampo metadadosCampoQuantidadeLinhaBloco = metadadosRegistroFechamentoBloco
						.getMetadadosCampo("QTD_LIN_" + metaBloco.getId());
				// The field id is built from the block id, e.g. "QTD_LIN_C" for block C. The count
				// covers the whole block, including its own x001 and x990.
				long qtde = controleOcorrencia.getOcorrenciaBloco(metaBloco.getId());

				reg.getCampo(metadadosCampoQuantidadeLinhaBloco.getId()).setValor(String.valueOf(qtde));
				persistencia.getRegistroDAO().atualizar(reg);
			}
		}

	}

	private String getIdCampoIndicadorDeMovimento()
	{
		return idCampoIndicadorDeMovimento;
	}

	/**
	 * 
	 *<p>
	 * Processo:método que gera controle de ocorrência.
	 * <br>Descrição do Procedimento: 
	 * <br>- Obtém a quantidade gravada de cada registro do descritor;
	 * <br>- Incrementa a ocorrência do registro com essa quantidade.
	 * </p>
	 * 
	 * <br><b>Observação:</b>controleOcorrência necessário para consultar a ocorrência de registros em um determinado bloco ou hierarquia. 
	 * @throws ExcecaoAcessoPersistencia 
	 */
	protected void gerarControleOcorrencia() throws ExcecaoAcessoPersistencia
	{

		// A fresh controller each call. Counts are a snapshot of what is stored now, and rows
		// inserted later are not reflected.
		controleOcorrencia = new ControleOcorrencia(descritor);
		List<String> listaRegs = descritor.getListaIdRegistros();
		MetadadosRegistro metadadosRegistro;
		for (String idRegistro : listaRegs)
		{
			metadadosRegistro = descritor.getMetadadosRegistro(idRegistro);
			long qtd = persistencia.getRegistroDAO().selecionarQuantidade(metadadosRegistro);
			controleOcorrencia.incrementaOcorrenciaRegistro(metadadosRegistro, qtd);
		}

	}

	/**
	 * Indica se o bloco possui dados além dos registros gerados automaticamente.
	 *
	 * @param metaBloco
	 * @return
	 * @throws ExcecaoAcessoPersistencia 
	 */
	private boolean blocoComDadosInformados(MetadadosBloco metaBloco) throws ExcecaoAcessoPersistencia
	{
		long qtdReal = controleOcorrencia.getOcorrenciaBloco(metaBloco.getId());
		// With only C001 and C990 stored, block C has 2 rows, which is not above 2, so its
		// indicator is "1". Blocks 0 and 9 need more than 3.
		long qtdMinima = (metaBloco.getId().equals("0") || metaBloco.getId().equals("9")) ? 3 : 2;
		return qtdReal > qtdMinima;
	}
}
